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

/**
 * Weex module exposing TalkingData calls to script; every method runs on the UI thread.
 */
public class MJPTalkingDataModule extends WXSDKEngine.DestroyableModule
{
  @JSMethod(uiThread=true)
  public void sessionStart(JSONObject paramJSONObject, JSCallback paramJSCallback)
  {
    Log.i("MJPTalkingData", "!!!!!!sessionStart");
    // the app id passed in is read but not used; init uses the fixed key
    paramJSONObject.getString("app_id");
    String channel = paramJSONObject.getString("channel");
    // Init happens only with an Activity context; otherwise the callback still reports "ok"
    // without initialising.
    if ((this.mWXSDKInstance.getContext() instanceof Activity))
    {
      TCAgent.LOG_ON = true;
      TCAgent.init(this.mWXSDKInstance.getContext(), "YOUR_TALKINGDATA_APP_ID", channel);
      TCAgent.setReportUncaughtExceptions(true);
    }
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("return", "ok");
    localJSONObject.put("method", "sessionStart");
    paramJSCallback.invoke(localJSONObject);
  }
  
  @JSMethod(uiThread=true)
  public void onLogin(JSONObject paramJSONObject, JSCallback paramJSCallback)
  {
    Log.i("MJPTalkingData", "!!!!!!TalkingData onLogin");
    String userId = paramJSONObject.getString("user_id");
    String userName = paramJSONObject.getString("user_name");
    Integer accountType = paramJSONObject.getInteger("account_type");
    TDAccount.AccountType localAccountType = TDAccount.AccountType.REGISTERED;
    // Only 6 maps to WEIXIN; every other number, 0 and a missing account_type are REGISTERED.
    if (accountType != null && accountType.intValue() == 6) {
      localAccountType = TDAccount.AccountType.WEIXIN;
    }
    TCAgent.onLogin(userId, localAccountType, userName);
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("return", "ok");
    localJSONObject.put("method", "onLogin");
    paramJSCallback.invoke(localJSONObject);
  }
  
  @JSMethod(uiThread=true)
  public void onRegister(JSONObject paramJSONObject, JSCallback paramJSCallback)
  {
    Log.i("MJPTalkingData", "!!!!!!TalkingData onRegister");
    String userId = paramJSONObject.getString("user_id");
    String userName = paramJSONObject.getString("user_name");
    // Same mapping as onLogin: 6 is WEIXIN, anything else or none REGISTERED.
    Integer accountType = paramJSONObject.getInteger("account_type");
    TDAccount.AccountType localAccountType = TDAccount.AccountType.REGISTERED;
    if (accountType != null && accountType.intValue() == 6) {
      localAccountType = TDAccount.AccountType.WEIXIN;
    }
    TCAgent.onRegister(userId, localAccountType, userName);
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("return", "ok");
    localJSONObject.put("method", "onRegister");
    paramJSCallback.invoke(localJSONObject);
  }
  
  @JSMethod(uiThread=true)
  public void trackPageBegin(JSONObject paramJSONObject, JSCallback paramJSCallback)
  {
    Log.i("MJPTalkingData", "!!!!!!TalkingData trackPageBegin");
    String pageName = paramJSONObject.getString("page_name");
    // Page tracking is skipped without an Activity context, but "ok" is still returned.
    if ((this.mWXSDKInstance.getContext() instanceof Activity)) {
      TCAgent.onPageStart(this.mWXSDKInstance.getContext(), pageName);
    }
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("return", "ok");
    localJSONObject.put("method", "trackPageBegin");
    paramJSCallback.invoke(localJSONObject);
  }
  
  @JSMethod(uiThread=true)
  public void trackPageEnd(JSONObject paramJSONObject, JSCallback paramJSCallback)
  {
    Log.i("MJPTalkingData", "!!!!!!TalkingData trackPageEnd");
    String pageName = paramJSONObject.getString("page_name");
    if ((this.mWXSDKInstance.getContext() instanceof Activity)) {
      TCAgent.onPageEnd(this.mWXSDKInstance.getContext(), pageName);
    }
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("return", "ok");
    localJSONObject.put("method", "trackPageEnd");
    paramJSCallback.invoke(localJSONObject);
  }
  
  @JSMethod(uiThread=true)
  public void trackEvent(JSONObject paramJSONObject, JSCallback paramJSCallback)
  {
    Log.i("MJPTalkingData", "!!!!!!TalkingData trackEvent");
    String eventId = paramJSONObject.getString("event_id");
    String eventLabel = paramJSONObject.getString("event_label");
    // event_parameters must be a JSON object string; it is parsed before the context check, so bad
    // input throws even when nothing would be sent.
    Map parameters = JSONObject.toJavaObject(JSONObject.parseObject(paramJSONObject.getString("event_parameters")), Map.class);
    if ((this.mWXSDKInstance.getContext() instanceof Activity)) {
      TCAgent.onEvent(this.mWXSDKInstance.getContext(), eventId, eventLabel, parameters);
    }
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("return", "ok");
    localJSONObject.put("method", "trackEvent");
    paramJSCallback.invoke(localJSONObject);
  }
  
  @JSMethod(uiThread=true)
  public void show(JSONObject paramJSONObject, JSCallback paramJSCallback)
  {
    // Without an Activity context the callback is never invoked, unlike the other methods.
    if ((this.mWXSDKInstance.getContext() instanceof Activity))
    {
      TCAgent.onEvent(this.mWXSDKInstance.getContext(), "Test", "Test");
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("type", "backCancel");
      paramJSCallback.invoke(localJSONObject);
    }
  }
  
  @JSMethod(uiThread=true)
  public void dismiss()
  {
    // Delegates to destroy, which holds no resources and so does nothing.
    destroy();
  }
  
  @Override
  public void destroy() {}
}
