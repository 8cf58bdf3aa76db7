/*
 * Weex module that exposes TalkingData analytics calls to JavaScript. Each @JSMethod runs on the
 * UI thread, reads its arguments from the options JSON, forwards them to TCAgent, and invokes the
 * callback with "return":"ok" and the method name. TCAgent is initialized in sessionStart and also
 * in MJPTalkingDataProxy when the app starts. Calls that need a context are skipped unless the
 * Weex instance's context is an Activity, but their callback still fires.
 */
package com.norvira.app.mjptalkingdata;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;

import java.util.Map;

public class MJPTalkingDataModule extends WXSDKEngine.DestroyableModule
{
  @JSMethod(uiThread=true)
  public void sessionStart(JSONObject options, JSCallback callback)
  {
    Log.i("MJPTalkingData", "!!!!!!sessionStart");
    // the app id passed in is read but not used; init uses the fixed key
    options.getString("app_id");
    // The channel reaches TCAgent.init only when the context is an Activity; in any other context
    // init is skipped and the callback still reports ok.
    String channel = options.getString("channel");
    if ((this.mWXSDKInstance.getContext() instanceof Activity))
    {
      TCAgent.LOG_ON = true;
      TCAgent.init(this.mWXSDKInstance.getContext(), "YOUR_TALKINGDATA_APP_ID", channel);
      TCAgent.setReportUncaughtExceptions(true);
    }
    JSONObject result = new JSONObject();
    result.put("return", "ok");
    result.put("method", "sessionStart");
    callback.invoke(result);
  }
  
  @JSMethod(uiThread=true)
  public void onLogin(JSONObject options, JSCallback callback)
  {
    Log.i("MJPTalkingData", "!!!!!!TalkingData onLogin");
    String userId = options.getString("user_id");
    String userName = options.getString("user_name");
    // getInteger returns null when account_type is absent, and toAccountType treats that null as
    // REGISTERED.
    Integer accountType = options.getInteger("account_type");
    TCAgent.onLogin(userId, toAccountType(accountType), userName);
    JSONObject result = new JSONObject();
    result.put("return", "ok");
    result.put("method", "onLogin");
    callback.invoke(result);
  }
  
  @JSMethod(uiThread=true)
  public void onRegister(JSONObject options, JSCallback callback)
  {
    Log.i("MJPTalkingData", "!!!!!!TalkingData onRegister");
    String userId = options.getString("user_id");
    String userName = options.getString("user_name");
    Integer accountType = options.getInteger("account_type");
    // Uses the same mapping as onLogin: account_type 6 becomes WEIXIN, while 5 becomes REGISTERED.
    TCAgent.onRegister(userId, toAccountType(accountType), userName);
    JSONObject result = new JSONObject();
    result.put("return", "ok");
    result.put("method", "onRegister");
    callback.invoke(result);
  }
  
  /** Only 6 maps to WEIXIN; every other number, 0 and a missing account_type are REGISTERED. */
  private static TDAccount.AccountType toAccountType(Integer accountType) {
    if (accountType != null && accountType.intValue() == 6) {
      return TDAccount.AccountType.WEIXIN;
    }
    return TDAccount.AccountType.REGISTERED;
  }

  @JSMethod(uiThread=true)
  public void trackPageBegin(JSONObject options, JSCallback callback)
  {
    Log.i("MJPTalkingData", "!!!!!!TalkingData trackPageBegin");
    String pageName = options.getString("page_name");
    // Page start is sent only for Activity contexts. trackPageEnd reads the same page_name key, so
    // a begin and an end can be paired by name.
    if ((this.mWXSDKInstance.getContext() instanceof Activity)) {
      TCAgent.onPageStart(this.mWXSDKInstance.getContext(), pageName);
    }
    JSONObject result = new JSONObject();
    result.put("return", "ok");
    result.put("method", "trackPageBegin");
    callback.invoke(result);
  }
  
  @JSMethod(uiThread=true)
  public void trackPageEnd(JSONObject options, JSCallback callback)
  {
    Log.i("MJPTalkingData", "!!!!!!TalkingData trackPageEnd");
    String pageName = options.getString("page_name");
    if ((this.mWXSDKInstance.getContext() instanceof Activity)) {
      TCAgent.onPageEnd(this.mWXSDKInstance.getContext(), pageName);
    }
    JSONObject result = new JSONObject();
    result.put("return", "ok");
    result.put("method", "trackPageEnd");
    callback.invoke(result);
  }
  
  @JSMethod(uiThread=true)
  public void trackEvent(JSONObject options, JSCallback callback)
  {
    Log.i("MJPTalkingData", "!!!!!!TalkingData trackEvent");
    String eventId = options.getString("event_id");
    String eventLabel = options.getString("event_label");
    // event_parameters arrives as a JSON string, is parsed into an object, and is then converted
    // to a Map; for example, {"level":3} becomes a map with key level and value 3.
    Map parameters = JSONObject.toJavaObject(JSONObject.parseObject(options.getString("event_parameters")), Map.class);
    if ((this.mWXSDKInstance.getContext() instanceof Activity)) {
      TCAgent.onEvent(this.mWXSDKInstance.getContext(), eventId, eventLabel, parameters);
    }
    JSONObject result = new JSONObject();
    result.put("return", "ok");
    result.put("method", "trackEvent");
    callback.invoke(result);
  }
  
  @JSMethod(uiThread=true)
  public void show(JSONObject options, JSCallback callback)
  {
    // Unlike the other methods, show invokes the callback only for Activity contexts, and it
    // replies with type backCancel instead of return and method fields.
    if ((this.mWXSDKInstance.getContext() instanceof Activity))
    {
      TCAgent.onEvent(this.mWXSDKInstance.getContext(), "Test", "Test");
      JSONObject result = new JSONObject();
      result.put("type", "backCancel");
      callback.invoke(result);
    }
  }
  
  @JSMethod(uiThread=true)
  public void dismiss()
  {
    destroy();
  }
  
  /**
   * Required override of DestroyableModule; the module declares no fields, so it has no state of
   * its own to release.
   */
  @Override
  public void destroy() {}
}
