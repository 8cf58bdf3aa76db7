/*
 * App-start hook that initializes TCAgent with logging on and the Android channel, records a
 * proxy_start event, enables uncaught-exception reporting, and then logs that tracking has
 * started.
 */
package com.norvira.app.mjptalkingdata;

import android.app.Application;
import android.util.Log;

import com.tendcloud.tenddata.TCAgent;

import io.dcloud.weex.AppHookProxy;

public class MJPTalkingDataProxy implements AppHookProxy
{
  @Override
  public void onCreate(Application application)
  {
    TCAgent.LOG_ON = true;
    TCAgent.init(application, "YOUR_TALKINGDATA_APP_ID", "Android");
    TCAgent.onEvent(application, "proxy_start", "proxy_start");
    TCAgent.setReportUncaughtExceptions(true);
    Log.i("MJPTalkingData", "!!!!!!TalkingData Started");
  }
}
