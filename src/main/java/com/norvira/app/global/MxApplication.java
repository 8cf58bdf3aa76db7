/*
 * Application subclass whose onCreate builds process-wide state before any screen runs, keeping it
 * in static fields that other classes read directly. It stores itself in appContext, configures
 * the shared OkHttp client, reads the saved token, registers the WeChat API, starts the
 * verification, push, toast and crash SDKs, then builds the common request parameters. The order
 * is needed: appContext is set first because initWxApi and initCommonParams use it, and loadToken
 * runs before initParams so the first commonParams holds the saved token. getEncodedCommonParams
 * copies the current token into commonParams and returns it as Base64 JSON.
 */
package com.norvira.app.global;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.norvira.app.bean.CommonParams;
import com.norvira.app.bean.VersionBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import androidx.multidex.MultiDex;

import com.hjq.toast.ToastUtils;
import base.app.core.net.HttpInterceptor;
import base.app.core.startup.AppStarter;
import base.app.core.util.DeviceUtils;
import base.app.core.util.InitUtils;
import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;
import base.app.core.util.OaidHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MxApplication extends Application {

  /**
   * Assigned in onCreate before any init method runs, so code without its own Context can reach
   * one.
   */
  public static Context appContext;
  public static IWXAPI wxApi;
  /*用户登陆信息，标识*/
  public static String token = "";
  /*oaid*/
  public static String oaid = "";

  /*版本信息参数 json*/
  public static String encodedParams;

  public static String clientType = "2";
  /**
   * Null until initCommonParams runs, so getEncodedCommonParams cannot be called before onCreate
   * reaches initParams.
   */
  public static CommonParams commonParams;
  public static String gradeName = "一年级";
  public static String courseName = "教辅配套提分课";
  public static boolean gradeChanged;

  public static View view;

  public static boolean enabled = true;

  public static String pendingValue = "";

  public static boolean isReady;

  public static boolean isInit;

  //获取base64处理后的公共参数
  public static String getEncodedCommonParams() {
    // The token is copied in on every call because token is a public static that can change after
    // commonParams was built; NO_WRAP keeps the Base64 output on one line.
    commonParams.setToken(token);
    return Base64.encodeToString(JsonUtils.toJson(commonParams).getBytes(),
        Base64.NO_WRAP);
  }

  /*获取渠道信息*/
  public final String getChannel(Context context) {
    try {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
          PackageManager.GET_META_DATA);
      // Reads the "channel" manifest meta-data key; a failed package lookup yields "".
      return appInfo.metaData.getString("channel");
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return "";
    }
  }

  public final void initOaid() {
    // The OAID is requested only on Android 10 and above; initCommonParams reads whatever the
    // callback has stored in oaid when it runs.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      new OaidHelper(new OaidHelper.Callback() {
        @Override
        public void onOaidGet(String oaid) {
          MxApplication.oaid = oaid;
        }
      }).start(this);
    }
  }


  /*初始化公共常规参数*/
  public final void initCommonParams() {
    String appVersion = "";
    VersionBean versionBean = new VersionBean();
    String appChannel = getChannel(this);
    String deviceId = "";
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        deviceId = oaid;
      } else {
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
          // A SecurityException is swallowed, leaving deviceId empty so the fallbacks below apply;
          // isEmpty also covers a null return.
          deviceId = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
          e.printStackTrace();
        }
        if (TextUtils.isEmpty(deviceId)) {
          // Fallback order: a stored "uuid" preference, else a fresh id from DeviceUtils.
          String uuid = getSharedPreferences("mxjy", Context.MODE_PRIVATE).getString("uuid", "");
          if (TextUtils.isEmpty(uuid)) {
            deviceId = DeviceUtils.getInstance(appContext).getDeviceId();
          } else {
            deviceId = uuid;
          }
        }
      }
      // Any exception in this try, including from the device-id branch, skips this lookup and
      // leaves appVersion as "", but the beans below are still filled.
      PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
      appVersion = packageInfo.versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    versionBean.setOs("android");
    versionBean.setClientVersion(appVersion);
    versionBean.setDeviceModel(Build.BRAND + Build.MODEL);
    versionBean.setClientChannel(appChannel);
    versionBean.setDeviceId(deviceId);
    // encodedParams is plain JSON of the version bean, not Base64.
    encodedParams = JsonUtils.toJson(versionBean);
    commonParams = new CommonParams();
    commonParams.setAppChannel(appChannel);
    commonParams.setDeviceId(deviceId);
    commonParams.setToken(token);
    commonParams.setAppVersion(appVersion);
    commonParams.setCType("app");
    commonParams.setOs("android");
  }

  public final void initJVerification() {
    // 初始化超时时间，单位 毫秒
    int timeout = 5000;
    JVerificationInterface.init(this, timeout, new RequestCallback<String>() {
      @Override
      public void onResult(int code, String result) {
        LogUtils.info(code + "极光认证注册" + "---" + result);
      }
    });
    JVerificationInterface.setDebugMode(true);
  }

  /*初始化网络访问控制类*/
  public final void initOkHttp() {
    // Every request sent through OkHttpUtils passes HttpInterceptor, with 15 s connect, 40 s read
    // and 60 s write timeouts.
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .addInterceptor(new HttpInterceptor())
        .connectTimeout(15000, TimeUnit.MILLISECONDS)
        .readTimeout(40000, TimeUnit.MILLISECONDS)
        .writeTimeout(60000, TimeUnit.MILLISECONDS)
        .build();
    OkHttpUtils.initClient(okHttpClient);
  }

  /*读取token*/
  public final void loadToken() {
    // An empty token, the default when nothing was saved, is what MxIntentService treats as logged
    // out.
    token = getSharedPreferences("mxjy", Context.MODE_PRIVATE).getString("key", "");
  }

  /*初始化全局参数：公共参数相关*/
  public final void initParams() {
    initCommonParams();
  }

  /*创建wxapi*/
  public final void initWxApi() {
    wxApi = WXAPIFactory.createWXAPI(appContext, "YOUR_WX_APP_ID", true);
    wxApi.registerApp("YOUR_WX_APP_ID");
    // The receiver re-registers the app whenever this refresh action is broadcast, and it stays
    // registered for the life of the process.
    registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        wxApi.registerApp("YOUR_WX_APP_ID");
      }
    }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
  }


  @Override
  public void onCreate() {
    super.onCreate();
    appContext = this;
    initOaid();
    MultiDex.install(this);
    initOkHttp();
    // Must come before initParams so commonParams starts with the saved token.
    loadToken();
    initWxApi();
    ToastUtils.init(this);
    initJVerification();
    /*初始化推送*/
    PushManager.getInstance().initialize(this);
    PushManager.getInstance().setDebugLogger(this, new IUserLoggerInterface() {
      @Override
      public void log(String message) {
        LogUtils.error("PUSH_LOG", message);
      }
    });
    initParams();
    InitUtils.initSdk(this);
    /*初始化打开必须要的操作*/
    AppStarter.init(this);
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

  }
}
