/*
 * Shows a web page inside the app and connects it to native features through a JavaScript bridge.
 * It loads the URL given in the fragment arguments, then injects a JSON object of user, config and
 * status-bar data as window.mxWebviewData. It also registers named handlers the page can call for
 * video, payment, scanning, sharing, image picking, WeChat binding, PDF export and more. Results
 * that come back later from other screens or SDKs arrive as EventBus events and are passed to the
 * CallBackFunction saved when the page asked. A hidden second WebView renders HTML from the page
 * for PDF export, and lifecycle callbacks re-inject data, forward pause/resume to the page and
 * report page views.
 */
package com.norvira.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.norvira.app.R;
import com.norvira.app.bean.BaseInfoBean;
import com.norvira.app.bean.H5Params;
import com.norvira.app.bean.PayResult;
import com.norvira.app.bean.StudentListBean;
import com.norvira.app.event.OnReceivedTitleEvent;
import com.norvira.app.event.OnSelectImgFinishedEvent;
import com.norvira.app.event.ScanResultEvent;
import com.norvira.app.event.SelectSchoolEvent;
import com.norvira.app.event.UpgradeEvent;
import com.norvira.app.event.WxLoginEvent;
import com.norvira.app.event.WxPayEvent;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.MainActivity;
import com.norvira.app.ui.activity.MxCameraActivity;
import com.norvira.app.ui.activity.NormalVideoActivity;
import com.norvira.app.ui.activity.QrCodeActivity;
import com.norvira.app.ui.activity.VideoActivity;
import com.norvira.app.ui.activity.WebActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.toast.ToastUtils;
import g.q.a.d.RandomUtils;
import g.q.a.e.BridgeWebViewClient;
import g.q.a.f.a.BaseActivity;
import mx.client.common.ui.base.BaseFragment;
import g.q.a.g.CacheUtils;
import g.q.a.g.DisplayUtils;
import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.PdfExporter;
import g.q.a.g.TrackUtils;
import g.q.a.g.StatusBarUtils;
import g.q.a.g.UpdateManager;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects a host that is a BaseActivity and an argument bundle holding "url"; onAttach casts the
 * context and reads the argument, so any other host fails as soon as the fragment attaches.
 */
public class WebFragment extends BaseFragment {

    @BindView(R.id.fl_web)
    public FrameLayout flRoot;
    /**
     * The main page; during full-screen video it is taken out of its parent and later put into
     * fl_webview, so its parent is not fixed.
     */
    @BindView(R.id.web_study)
    public BridgeWebView webView;

    @BindView(R.id.ll_load_error)
    public LinearLayout llError;

    @BindView(R.id.fl_webview_container)
    public FrameLayout fl_webview;

    @BindView(R.id.fl_webview_container2)
    public FrameLayout fl_webview2;

    @BindView(R.id.fl_ful_video)
    public FrameLayout fl_ful_video;

    /**
     * Receives raw HTML from the exportPdf handler; its own WebViewClient starts the export when
     * pdfPending is set.
     */
    @BindView(R.id.web_study2)
    public BridgeWebView webView2;//隐藏用于做接口导出pdf
    public BaseActivity activity;
    public String url;
    /**
     * Stays null until buildParams runs with a login token; the injected script then assigns the
     * literal null.
     */
    public String webviewData;//H5初始化接口需要的参数
    public boolean pageReady;//webview load loading;
    public boolean hidden = false;//当前fragment对应的webview是否是隐藏的
    public UpdateManager updateManager;
    /**
     * Each callback below holds the one from the latest request of its kind, so a newer request
     * replaces it; it is answered later from an EventBus event or the PDF exporter, not inside the
     * handler.
     */
    public CallBackFunction scanCallback;//扫描回调
    public CallBackFunction wxLoginCallback;//微信登陆回调
    public CallBackFunction imageCallback;//选择图片回调
    public CallBackFunction pdfCallback;

    /**
     * Together with lastReportPage, lets reportPageView drop a second report of the same page id
     * within 300 ms.
     */
    public long lastReportTime;
    public String lastReportPage;

    /**
     * Set by the exportPdf handler and cleared just before exporting; webView2's onPageFinished
     * exports only while it is true.
     */
    public boolean pdfPending = false;

    @OnClick(R.id.btn_refresh)
    public void onViewClicked() {
        // Reloads the URL from the arguments, not whatever page the user had navigated to, and
        // hides the error panel that onReceivedError showed.
        webView.loadUrl(url);
        llError.setVisibility(View.GONE);
    }

    /**
     * Parsed in buildParams and also handed to the pushWindow handler; null until buildParams has
     * run with a token.
     */
    public BaseInfoBean.DataBean baseInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
        // The URL must be present, because onResume and reportPageView call contains() on it.
        this.url = getArguments().getString("url");
        LogUtils.log("链接=" + url);
    }

    @Override
    public void initView() {
        webView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        String origin = webView.getSettings().getUserAgentString();
        // The page sees the system user agent with "mxgrow" appended directly, with no separating
        // space.
        webView.getSettings().setUserAgentString(origin + "mxgrow");
        webView.loadUrl(url);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                //动态添加mxWebViewData变量
                webView.loadUrl("javascript:window.mxWebviewData=" + webviewData);
                pageReady = true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                pageReady = false;
                LogUtils.log("onReceivedError");
                // Only a failed main-frame load shows the error panel; a failed sub-resource only
                // clears pageReady.
                if (request.isForMainFrame() && llError != null) {
                    llError.setVisibility(View.VISIBLE);
                }
            }

        });
        // Registers for EventBus, installs the chrome client and every bridge handler, then
        // prepares the hidden export WebView.
        initWebViewBridge();
        initSecondWebView();
    }

    public void loadPage(String url) {
        webView.loadUrl(url);
    }

    public final void openQrCode() {
        Intent intent = new Intent(activity, QrCodeActivity.class);
        intent.putExtra("isFromH5", true);
        // In this class the scan result reaches the page through onScanFinish, which answers
        // scanCallback from a ScanResultEvent.
        startActivityForResult(intent, 2022);
    }

    /**
     * webview参数传递
     */
    @Override
    public void initData() {
        // Builds webviewData before the page finishes loading, so onPageFinished has data to
        // inject when a token exists.
        buildParams();
    }

    /**
     * Set only by the setWebviewBackStatus handler; while true, handleBackAction hands the back
     * press to the page.
     */
    public boolean backIntercept = false;

    public final void buildParams() {
        // Without a token the method returns early and leaves webviewData and baseInfo as they
        // were, which is null on first use.
        if (TextUtils.isEmpty(MxApplication.token)) return;
        SharedPreferences sp = activity.getSharedPreferences("mxjy", Context.MODE_PRIVATE);
        H5Params h5Params = new H5Params();
        h5Params.setIsVip(sp.getBoolean("vip", false));
        // Missing student and base-info preferences fall back to "{}", so parsing gets an empty
        // object instead of no text.
        h5Params.setChildren(JsonUtils.fromJson(sp.getString("student", "{}"), StudentListBean.class).getData());
        baseInfo = JsonUtils.fromJson(sp.getString("baseInfo", "{}"), BaseInfoBean.DataBean.class);
        H5Params.UserInfoBean userInfoBean = new H5Params.UserInfoBean();
        // Stored flags are integers; 1 maps to true and any other value to false.
        userInfoBean.setHasPwd(baseInfo.getHasPwd() == 1);
        userInfoBean.setHasWechat(baseInfo.getHasWechat() == 1);
        userInfoBean.setId("" + baseInfo.getId());
        userInfoBean.setMobile(baseInfo.getMobile());
        userInfoBean.setShopToken(baseInfo.getShopToken());
        h5Params.setUserInfo(userInfoBean);
        H5Params.ConfigBean config = JsonUtils.fromJson(sp.getString("config", ""), H5Params.ConfigBean.class);
        h5Params.setConfig(config);
        h5Params.setEnv("android");
        h5Params.setToken(MxApplication.token);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
        // The status-bar height is converted from pixels to dp before it is sent.
        h5Params.setStatusBarHeight(DisplayUtils.pxToDp(activity, statusBarHeight));
        // The serialized result is what onPageFinished, onHiddenChanged and onResume inject into
        // the page.
        webviewData = JsonUtils.toJson(h5Params);
    }

    public void loginWechat() {
        // With no WeChat app, the user sees a toast and the request is never sent, so a callback
        // saved by bindWechat gets no answer.
        if (!MxApplication.wxApi.isWXAppInstalled()) {
            ToastUtils.show("未安装第三方客户端");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // The authorization result comes back separately; onWxLoginSuccess passes the code from a
        // WxLoginEvent to wxLoginCallback.
        MxApplication.wxApi.sendReq(req);
    }


    public final void initWebViewBridge() {
        // The guard keeps repeated calls from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        webView.setWebChromeClient(new WebChromeClient() {
            // Holds the full-screen video view; null means not in full screen, and
            // onHideCustomView does nothing then.
            public View customView = null;

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.log(consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                // Returning true marks the console message as handled after it is logged.
                return true;
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (customView != null) {
                    fl_ful_video.removeAllViews();
                    // The WebView always goes back into fl_webview, whatever parent it had before
                    // onShowCustomView removed it.
                    fl_webview.addView(webView);
                    fl_ful_video.setVisibility(View.GONE);
                    customView = null;
                    exitFullScreen();
                    // These three flags return to the opposite of the values set in
                    // onShowCustomView, and then a background task is started.
                    MxApplication.isInit = false;
                    MxApplication.enabled = true;
                    MxApplication.isReady = true;
                    new Thread(new BaseActivity.BackgroundTask()).start();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);
                // A WebActivity host sets its title directly; any other host gets the title as an
                // OnReceivedTitleEvent posted for its subscribers.
                if (activity instanceof WebActivity) {
                    ((WebActivity) activity).setTitleText(title);
                }
                else EventBus.getDefault().post(new OnReceivedTitleEvent(title));
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                //将webview从父布局中移除，全屏视图放入fl_ful_video中
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                fl_ful_video.addView(view);
                fl_ful_video.setVisibility(View.VISIBLE);
                customView = view;
                //进入全屏
                enterFullScreen();
                MxApplication.isInit = true;
                MxApplication.enabled = false;
                MxApplication.isReady = false;
            }
        });
        /**
         * 播放课程视频
         */
        webView.registerHandler("mxNativePlayCourse", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                LogUtils.log("mxNativePlayCourse=" + s);
                Intent intent = new Intent(activity, VideoActivity.class);
                intent.putExtra("data", s);
                startActivity(intent);
            }
        });
        webView.registerHandler("mxNativePlayVideo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                Intent intent = new Intent(activity, NormalVideoActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
        // One RandomUtils instance is shared by every handler below; the anonymous classes capture
        // it, so it must stay effectively final.
        RandomUtils utils = new RandomUtils(activity);
        /**
         * 下单功能
         */
        webView.registerHandler("mxToPay", new BridgeHandler() {
            @Override
            public void handler(String s, final CallBackFunction jsCallback) {
                LogUtils.log(s);
                // The payment outcome does not use jsCallback; it arrives on payHandler and
                // reaches the page as onPaySuccess or onPayFailed.
                utils.pay(s, payHandler);
            }
        });
        /**
         * 粘贴板
         */
        webView.registerHandler("setClipboard", new BridgeHandler() {
            @Override
            public void handler(String s, final CallBackFunction jsCallback) {
                utils.setClipboard(s);
                // Answers "true" straight after the copy, with no check of the result.
                jsCallback.onCallBack("true");
            }
        });
        /**
         * 获取网络类型
         */
        webView.registerHandler("getNetworkType", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                jsCallback.onCallBack(utils.getNetworkType());
            }
        });
        /**
         * 保存图片到相册
         */
        webView.registerHandler("saveImageToAlbumn", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                utils.saveImageToAlbum(s);
            }
        });
        /**
         * 扫码
         */
        webView.registerHandler("scanAction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                // The callback is saved before the scanner starts; if camera permission is denied,
                // launchScanner opens nothing and the callback stays unanswered.
                scanCallback = jsCallback;
                launchScanner();
            }
        });
        /**
         * 分享
         */
        webView.registerHandler("doShareAction", new BridgeHandler() {
            @Override
            public void handler(String s, final CallBackFunction jsCallback) {
                LogUtils.log(s);
                utils.share(s, jsCallback, flRoot);
            }
        });
        webView.registerHandler("pushWindow", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                // Passes baseInfo, which is null until buildParams has run with a token.
                utils.pushWindow(s, baseInfo);
            }
        });
        //关闭当前界面
        webView.registerHandler("popWindow", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                // Finishes the whole host activity, not only this fragment.
                activity.finish();
            }
        });

        //推出整个window，结束界面
        webView.registerHandler("popAllWindow", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                activity.windowStack.popUntil(WebActivity.class);
            }
        });
        //显示toast
        webView.registerHandler("showToast", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                activity.showToast(s);
            }
        });
        //拨打电话
        webView.registerHandler("callPhoneNumber", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                utils.callPhoneNumber(s);
            }
        });

        //登陆
        webView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                utils.login();
            }
        });
        //退出登陆
        webView.registerHandler("logout", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                utils.logout();
            }
        });
        //改变状态栏颜色
        webView.registerHandler("changeStatusBarBackground", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                utils.changeStatusBarBackground(s);
            }
        });
        //显示导航
        webView.registerHandler("showHeaderBar", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                utils.setHeaderBarVisible(true);
            }
        });
        //隐藏导航
        webView.registerHandler("hideHeaderBar", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction jsCallback) {
                utils.setHeaderBarVisible(false);
            }
        });

        webView.registerHandler("selectImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                utils.selectImage(data, jsCallback, flRoot);
            }
        });
        //上报日志
        webView.registerHandler("reportLog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                utils.reportLog(data, jsCallback);
            }
        });
        webView.registerHandler("request", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                utils.request(data, jsCallback);
            }
        });
        webView.registerHandler("studentInfoChanged", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                LogUtils.log("studentInfoChanged");
                utils.onStudentInfoChanged();
            }
        });
        webView.registerHandler("getVersionCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                jsCallback.onCallBack(utils.getVersionCode());
            }
        });
        webView.registerHandler("updateVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                // A new forced-update manager is made for each call and kept in the field, so
                // onDownloadProgressChanged can forward download progress to the latest one.
                updateManager = new UpdateManager(activity);
                updateManager.setForceUpdate(true);
                updateManager.check();
            }
        });

        webView.registerHandler("clearCache", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                CacheUtils.clear(activity);
                // Besides the app cache, WebStorage.deleteAllData clears web storage for every
                // WebView in the process, not just this page.
                WebStorage.getInstance().deleteAllData();
                activity.showTip("cure", "清空缓存成功", 2000);
            }
        });

        webView.registerHandler("bindWechat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                // The callback is saved first so the WeChat result can be returned when it
                // arrives.
                wxLoginCallback = jsCallback;
                loginWechat();
            }
        });

        webView.registerHandler("getVolume", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                String volume = utils.getVolume();
                LogUtils.log("音量=" + volume);
                jsCallback.onCallBack(volume);
            }
        });

        webView.registerHandler("setSelectSchool", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                LogUtils.log("选择学校=" + data);
                // The page's JSON is parsed and posted again as a SelectSchoolEvent for any
                // subscriber.
                SelectSchoolEvent event = JsonUtils.fromJson(data, SelectSchoolEvent.class);
                EventBus.getDefault().post(event);
            }
        });

        webView.registerHandler("selectTeacherImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                LogUtils.log("老师批改选择图片=" + data);
                try {
                    //接收参数 count: 显示个数 count>0 选择图片 =-1优势提交数据
                    JSONObject jsonObject = new JSONObject(data);
                    // getInt throws JSONException when count is missing or not a number; the catch
                    // below only prints it, so the page gets no answer. For example {"count":3}
                    // opens the camera with count 3, while {"count":-1} returns the host's
                    // "imagePath" intent extra if it is not empty.
                    int count = jsonObject.getInt("count");
                    if (count != -1) {
                        Intent intent = new Intent(activity, MxCameraActivity.class);
                        intent.putExtra("count", count);
                        intent.putExtra("isFromH5", true);
                        startActivity(intent);
                        // Answered later by onSelectImgFinished when an OnSelectImgFinishedEvent
                        // with non-empty data arrives.
                        imageCallback = jsCallback;
                    } else {
                        String imagePath = activity.getIntent().getStringExtra("imagePath");
                        if (!TextUtils.isEmpty(imagePath))
                            jsCallback.onCallBack(imagePath);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("setWebviewBackStatus", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                // "false" and "null" turn interception off and "true" turns it on; any other value
                // leaves it unchanged.
                if ("false".equals(data) || "null".equals(data)) {
                    backIntercept = false;
                } else if ("true".equals(data)) {
                    backIntercept = true;
                }
            }
        });
        //导出pdf
        webView.registerHandler("exportPdf", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                pdfCallback = jsCallback;
                // Marks the start of the HTML load; webView2's onPageFinished logs the time since
                // then and resets it.
                loadStartTime = System.currentTimeMillis();
                LogUtils.log("pdf9加载html" + (System.currentTimeMillis() - loadStartTime));
                webView2.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                // The load finishes asynchronously, so setting the flag after the call still comes
                // before onPageFinished reads it.
                pdfPending = true;
                // With storage permission missing, a request is started that calls exportPdfSoon
                // on grant; when already granted, only webView2's onPageFinished starts the
                // export.
                if (!AndPermission.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")) {
                    requestStoragePermission();
                }
            }
        });

    }

    /** Exports webView2 to PDF on the UI thread 10 ms from now; a failure answers the page with "". */
    public final void exportPdfSoon() {
        // The Timer thread fires once and cancels itself, then hands the work to the UI thread,
        // because WebView must be used from the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Clearing the flag before exporting stops a later webView2 load from
                            // starting another export.
                            pdfPending = false;
                            new PdfExporter(activity, pdfCallback).exportTo(webView2);
                        } catch (Exception e) {
                            pdfPending = false;
                            pdfCallback.onCallBack("");
                        }

                    }
                });

            }
        }, 10);
    }

    /**
     * On grant, exports the hidden WebView; on denial, shows a toast and sends the main page back
     * in its history.
     */
    public final void requestStoragePermission() {
        PermissionRequest task = AndPermission.with(this).runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        task.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                exportPdfSoon();
            }
        });
        task.onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ToastUtils.show("为了保证您的正常使用，请授予相关权限");
                webView.goBack();
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.goBack();
                    }
                });
            }
        });
        task.start();
    }

    /**
     * Built with the no-argument Handler, so it is tied to the looper of the thread that creates
     * the fragment. msg.obj must be a Map<String, String>; a status other than "9000", including
     * null, counts as a failure.
     */
    public Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                notifyPaySuccess();
            } else {
                notifyPayFailed();
            }
        }
    };

    public final void notifyPayFailed() {
        // Sends an empty payload and ignores the page's reply.
        webView.callHandler("onPayFailed", "", new CallBackFunction() {
            @Override
            public void onCallBack(String s) {

            }
        });
    }

    public final void notifyPaySuccess() {
        webView.callHandler("onPaySuccess", "", new CallBackFunction() {
            @Override
            public void onCallBack(String s) {

            }
        });
    }


    /**
     * 启动扫描
     */
    public final void launchScanner() {
        // With camera permission already granted the scanner opens at once; otherwise it opens
        // after a grant, and a denial does nothing because no onDenied action is set.
        if (AndPermission.hasPermissions(activity, "android.permission.CAMERA")) {
            openQrCode();
            return;
        }
        PermissionRequest task = AndPermission.with(this).runtime()
                .permission("android.permission.CAMERA");
        task.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                openQrCode();
            }
        });
        task.start();
    }

    /**
     * Returns 3 when the page takes the back press through onBackAction, 1 when the WebView went
     * back one history entry, and 2 when nothing was handled here, leaving it to the caller.
     */
    public int handleBackAction() {
        if (backIntercept) {
            webView.callHandler("onBackAction", "", new CallBackFunction() {
                @Override
                public void onCallBack(String s) {

                }
            });
            return 3;
        } else if (webView.canGoBack()) {
            webView.goBack();
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onDestroy() {
        // The null check matters because the field is set to null at the end of teardown.
        if (webView != null) {
            // The parent is read first; in full screen it is null, since onShowCustomView took the
            // WebView out.
            ViewParent parent = webView.getParent();
            // Blanks the page and clears history, then detaches the WebView from its parent before
            // destroy, which must come after it leaves the view tree.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            // 全屏播放时webview已从父布局移除
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
        // Unregistering here matches the registration in initWebViewBridge.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgressChanged(UpgradeEvent event) {
        // Progress is forwarded only after the updateVersion handler has created a manager.
        if (updateManager != null) updateManager.updateProgress(event.progress);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before reportPageView, which skips hidden fragments, so a hide does not count as
        // a page view.
        this.hidden = hidden;
        if (!hidden) {
            // On being shown again, the data is rebuilt and injected without reloading, and the
            // page is then sent onResume.
            buildParams();
            webView.loadUrl("javascript:window.mxWebviewData=" + webviewData);
            LogUtils.log("重新注入：" + webviewData);
            webView.callHandler("onResume", "", null);
        }
        reportPageView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the page it is pausing, with no payload and no reply.
        webView.callHandler("onPause", "", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectImgFinished(OnSelectImgFinishedEvent event) {
        // Empty results are ignored, and the callback is not cleared, so later events reach the
        // same callback.
        if (imageCallback != null && !TextUtils.isEmpty(event.data))
            imageCallback.onCallBack(event.data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the lesson home page gets fresh data on each resume; other pages rely on injection
        // at page finish and in onHiddenChanged.
        if (url.contains("/melon/pages/home/lesson")) {
            buildParams();
            webView.loadUrl("javascript:window.mxWebviewData=" + webviewData);
        }
        // Sent on every resume, including the first one after initView.
        webView.callHandler("onResume", "", null);
        reportPageView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanFinish(ScanResultEvent event) {
        if (event != null && scanCallback != null) {
            // The callback stays set, so a later scan result also reaches it.
            scanCallback.onCallBack(event.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxLoginSuccess(WxLoginEvent event) {
        if (wxLoginCallback != null) wxLoginCallback.onCallBack(event.code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPay(WxPayEvent event) {
        // An errCode of 0 counts as success and any other value as failure; the page gets the same
        // notifications as from payHandler.
        if (event.errCode == 0) notifyPaySuccess();
        else notifyPayFailed();
    }

    /**
     * Reports only for a visible fragment hosted by MainActivity; URLs matching neither pattern
     * are reported with empty ids.
     */
    public final void reportPageView() {
        if (hidden) return;
        if (!(activity instanceof MainActivity)) return;
        String pageId = "";
        String currentId = "";
        if (url.contains("/melon/pages/home/lesson")) {
            pageId = "1128";
            currentId = "learn.0.0.0";
        } else if (url.contains("/mall/")) {
            pageId = "1154";
            currentId = "shop.0.0.0";
        }
        long currentTime = System.currentTimeMillis();
        // For example, a lesson-page report at 1000 ms followed by onResume at 1200 ms is skipped,
        // since 200 < 300 with the same page id; a call at 1400 ms is reported.
        if (currentTime - lastReportTime < 300 && TextUtils.equals(lastReportPage, pageId))
            return;
        TrackUtils.track(currentId, pageId, "", "", TrackUtils.defaultReferer, 0);
        lastReportTime = currentTime;
        lastReportPage = pageId;
    }

    /**
     * Same settings as the main WebView plus the default cache mode, but no user-agent suffix,
     * chrome client or bridge handlers.
     */
    public void initSecondWebView() {
        webView2.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        webView2.getSettings().setDatabaseEnabled(true);
        webView2.getSettings().setDomStorageEnabled(true);
        webView2.getSettings().setJavaScriptEnabled(true);
        webView2.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView2.getSettings().setBuiltInZoomControls(true);
        webView2.getSettings().setDatabaseEnabled(true);
        webView2.getSettings().setDomStorageEnabled(true);
        webView2.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView2.setWebViewClient(new BridgeWebViewClient(webView2) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Logs the time since the exportPdf handler started the load, then resets the
                // mark.
                LogUtils.log("pdf9加载html结束" + (System.currentTimeMillis() - loadStartTime));
                loadStartTime = System.currentTimeMillis();
                // Only loads started by the exportPdf handler lead to an export.
                if (pdfPending) {
                    exportPdfSoon();

                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Errors here clear the shared pageReady flag and, for main-frame failures, show
                // the main page's error panel.
                pageReady = false;
                LogUtils.log("onReceivedError");
                if (request.isForMainFrame() && llError != null) {
                    llError.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Timestamp used only for the PDF load timing logs.
     */
    public long loadStartTime = 0L;

    /**
     * 进入全屏
     */
    public final void enterFullScreen() {
        // Forces landscape and adds the full-screen window flag.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 不要task bar
    }

    /**
     * 退出全屏
     */
    public final void exitFullScreen() {
        // Returns to portrait, removes FLAG_FULLSCREEN through the window attributes and also
        // clears FLAG_LAYOUT_NO_LIMITS.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


}
