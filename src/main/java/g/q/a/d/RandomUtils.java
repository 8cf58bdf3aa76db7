/*
 * Each instance serves one Activity and uses it as the context for the bridge calls: payment
 * through WeChat or Alipay, sharing, opening web windows, picking and uploading pictures, proxied
 * requests, logging and device queries. Most answers go back to the page through the
 * CallBackFunction that each call receives; others are EventBus events that other screens
 * subscribe to, such as ShowHideTitleEvent and StudentInfoChangeEvent. The static members need no
 * instance: a shared Random, a network check, a random-string maker and a splash-ad error tracker.
 */
package g.q.a.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvira.app.bean.BaseInfoBean;
import com.norvira.app.bean.H5EventBean;
import com.norvira.app.bean.ResultBean;
import com.norvira.app.event.PushWindowEvent;
import com.norvira.app.event.ShowHideTitleEvent;
import com.norvira.app.event.StudentInfoChangeEvent;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.LoginActivity;
import com.norvira.app.ui.activity.LoginState;
import com.norvira.app.ui.activity.WebActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import com.hjq.toast.ToastUtils;
import g.q.a.e.ApiCallback;
import g.q.a.g.JsonUtils;
import g.q.a.g.SpUtils;
import g.q.a.g.StatusBarUtils;
import g.q.a.g.TrackUtils;
import g.q.a.g.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the web pages ask of the app through the bridge (WebFragment), and a few static helpers.
 */
public class RandomUtils {

    /**
     * One generator shared by every randomString call.
     */
    public static final Random RANDOM = new Random();

    /**
     * The context for system services, dialogs and starting activities; selectImage also needs it
     * to be a ComponentActivity.
     */
    public Activity activity;

    public RandomUtils(Activity activity) {
        this.activity = activity;
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // With no active network the capabilities are null, which counts as no network; a
        // connection without the internet capability also gives false.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** length random characters: digits only when numeric, else letters and digits. */
    public static String randomString(boolean numeric, int length) {
        String chars = numeric ? "0123456789" : "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder();
        // Each character is drawn independently from the chosen set, and a length of 0 gives "".
        for (int i = 0; i < length; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    /** A splash ad that failed or timed out is tracked. */
    public static void reportAdError(Activity activity) {
        // Recorded under TrackUtils.TYPE_AD with the activity's simple class name.
        TrackUtils.track("splash.ad.error.0", "", activity.getClass().getSimpleName(), "", TrackUtils.TYPE_AD, 0);
    }

    /**
     * Pays an order: WeChat pay parameters (appid, partnerid, prepayid, package, noncestr, timestamp,
     * sign) go to WeChat, whose answer comes back as a WxPayEvent; anything else is an Alipay order
     * string, whose result map is handed to handler.
     */
    public void pay(String order, Handler handler) {
        // An order that is not a JSON object holding all seven keys throws JSONException somewhere
        // in this block and is then taken as an Alipay order.
        try {
            JSONObject o = new JSONObject(order);
            PayReq req = new PayReq();
            req.appId = o.getString("appid");
            req.partnerId = o.getString("partnerid");
            req.prepayId = o.getString("prepayid");
            req.packageValue = o.getString("package");
            req.nonceStr = o.getString("noncestr");
            req.timeStamp = o.getString("timestamp");
            req.sign = o.getString("sign");
            // WeChat answers later through WXPayEntryActivity.
            MxApplication.wxApi.sendReq(req);
        } catch (JSONException e) {
            // payV2 blocks until the Alipay screen ends, so it runs on its own thread; the result
            // map reaches handler as a message with what 1 and is handled on the handler's thread.
            new Thread(() -> {
                Map<String, String> result = new PayTask(activity).payV2(order, true);
                handler.sendMessage(handler.obtainMessage(1, result));
            }).start();
        }
    }

    public void setClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** "wifi", "mobile" or "none". */
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) return "none";
        // Any transport that is not Wi-Fi, such as cellular or ethernet, is reported as "mobile".
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi" : "mobile";
    }

    /** Loads the image (a URL or data: URI) and adds it to the gallery. */
    public void saveImageToAlbum(String url) {
        Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // The title is "mx" plus the current time in milliseconds, so saved images do not
                // share a name.
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                        "mx" + System.currentTimeMillis(), null);
                ToastUtils.show("已保存到相册");
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                ToastUtils.show("保存失败");
            }

            // There is nothing to release here, because the bitmap is used only inside
            // onResourceReady.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Shares the page {title, desc, url} to a WeChat chat or the moments, as the user picks; the
     * callback gets "true" when WeChat took it.
     */
    public void share(String data, CallBackFunction callback, View view) {
        new AlertDialog.Builder(view.getContext()).setItems(new String[]{"微信好友", "朋友圈"}, (d, which) -> {
            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(JsonUtils.getString(data, "url")));
            message.title = JsonUtils.getString(data, "title");
            message.description = JsonUtils.getString(data, "desc");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction string is taken from the clock, so it differs from one share to the
            // next.
            req.transaction = "share" + System.currentTimeMillis();
            req.message = message;
            // The first item (index 0) sends to a chat, the second to the moments.
            req.scene = which == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            // sendReq's boolean becomes "true" or "false"; it tells whether WeChat took the
            // request, not whether the user finished sharing.
            callback.onCallBack(String.valueOf(MxApplication.wxApi.sendReq(req)));
        }).show();
    }

    /**
     * Opens a page in a new web window: {url, showHeaderBar, needPopWindow}; with needPopWindow
     * this window closes.
     */
    public void pushWindow(String data, BaseInfoBean.DataBean baseInfo) {
        PushWindowEvent window = JsonUtils.fromJson(data, PushWindowEvent.class);
        // A page that sends no url is ignored and gets no answer.
        if (window == null || window.url == null) return;
        Intent intent = new Intent(activity, WebActivity.class);
        // The page's url goes through UrlUtils.getWebUrl, as the app's other web paths do.
        intent.putExtra("url", UrlUtils.getWebUrl(window.url));
        intent.putExtra("showHeaderBar", window.showHeaderBar);
        activity.startActivity(intent);
        // The new window is started first, and only then does this one finish.
        if (window.needPopWindow) activity.finish();
    }

    public void callPhoneNumber(String number) {
        // ACTION_DIAL only fills in the dialler; the user still has to place the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public void login() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /** Forgets the session, as a lost login does, and opens the login. */
    public void logout() {
        // The in-memory token is cleared first, then the stored keys, then the in-memory grade
        // through LoginState.clear.
        MxApplication.token = "";
        SharedPreferences.Editor editor = SpUtils.prefs(activity).edit();
        for (String key : new String[]{"key", "baseInfo", "student", "currentStudent", "poster", "vip"}) {
            editor.remove(key);
        }
        // commit writes synchronously, so the keys are gone before the login screen can read them.
        editor.commit();
        LoginState.clear();
        // NEW_TASK with CLEAR_TASK ends every activity of the task, so back cannot return to a
        // logged-in screen.
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** color is "#RRGGBB". */
    public void changeStatusBarBackground(String color) {
        StatusBarUtils.setColor(activity, 0, color);
    }

    public void setHeaderBarVisible(boolean visible) {
        // Whatever title bar subscribes to ShowHideTitleEvent shows or hides itself.
        EventBus.getDefault().post(new ShowHideTitleEvent(visible));
    }

    /**
     * Lets the user pick a picture, uploads it and answers {"imagePath":[url]} (an empty list when
     * nothing was picked or the upload failed).
     */
    public void selectImage(String data, CallBackFunction callback, View view) {
        // A one-slot array, so the result lambda can reach the launcher that register returns.
        ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        // Registering on the registry directly works after onCreate, unlike
        // registerForActivityResult. The key is made unique with nanoTime because the registry
        // keeps one entry per key.
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "selectImage" + System.nanoTime(), new ActivityResultContracts.GetContent(), uri -> {
                    // The launcher is unregistered at its first result, so no pick leaves a
                    // registration behind.
                    launcher[0].unregister();
                    if (uri == null) {
                        callback.onCallBack("{\"imagePath\":[]}");
                    } else {
                        upload(uri, callback);
                    }
                });
        launcher[0].launch("image/*");
    }

    public void upload(Uri uri, CallBackFunction callback) {
        // The file is named from the clock, so one pick does not overwrite another pick's file.
        File file = new File(activity.getCacheDir(), "select" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            // A picture that cannot be read is answered with the empty list at once, without any
            // upload.
            callback.onCallBack("{\"imagePath\":[]}");
            return;
        }
        OkHttpUtils.post().url(UrlUtils.getApiUrl("/app/upload")).addFile("file", file.getName(), file)
                .build().execute(new ApiCallback() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                callback.onCallBack("{\"imagePath\":[]}");
            }

            @Override
            public void onSuccess(String response, int id) {
                ResultBean bean = JsonUtils.fromJson(response, ResultBean.class);
                // The returned data is written as a JSON value, so a url u comes out quoted as
                // {"imagePath":["u"]}.
                callback.onCallBack(bean == null || bean.getData() == null ? "{\"imagePath\":[]}"
                        : "{\"imagePath\":[" + JsonUtils.toJson(bean.getData()) + "]}");
            }
        });
    }

    /** The page's event {action: {...}} with the app's own fields filled in, sent to the log. */
    public void reportLog(String data, CallBackFunction callback) {
        H5EventBean event = JsonUtils.fromJson(data, H5EventBean.class);
        // A body without action is answered "false" and is not sent.
        if (event == null || event.action == null) {
            callback.onCallBack("false");
            return;
        }
        // The app always writes its own values into these fields, whatever the page sent for them.
        event.action.token = MxApplication.token;
        event.action.send_time = String.valueOf(System.currentTimeMillis());
        event.action.device_id = MxApplication.commonParams.getDeviceId();
        event.action.app_version = MxApplication.commonParams.getAppVersion();
        event.action.app_channel = MxApplication.commonParams.getAppChannel();
        TrackUtils.post("/log/report", event);
        // "true" only means the event was handed to TrackUtils, not that the log reached the
        // server.
        callback.onCallBack("true");
    }

    /**
     * A request made for the page: {url, method ("GET" or "POST"), data}; GET sends data's fields as
     * parameters, POST sends data as JSON. The callback gets the reply text ("" on failure).
     */
    public void request(String data, CallBackFunction callback) {
        // The page's relative url is resolved with getApiUrl.
        String url = UrlUtils.getApiUrl(JsonUtils.getString(data, "url"));
        String body = JsonUtils.getString(data, "data");
        ApiCallback reply = new ApiCallback() {
            @Override
            public void onFailure(Call call, Exception e, int id) {
                callback.onCallBack("");
            }

            @Override
            public void onSuccess(String response, int id) {
                callback.onCallBack(response);
            }
        };
        // Case is ignored here; any other method, or none at all, is sent as GET.
        if ("POST".equalsIgnoreCase(JsonUtils.getString(data, "method"))) {
            OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(body).build().execute(reply);
            return;
        }
        GetBuilder get = OkHttpUtils.get().url(url);
        try {
            // Each field of data becomes a parameter through getAsString, e.g.
            // {"page":1,"size":20} gives page=1 and size=20. If data is not an object, the catch
            // leaves the GET without parameters. A nested object or array throws on getAsString
            // and stops the loop, but the parameters added before it stay.
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                get.addParams(e.getKey(), e.getValue().getAsString());
            }
        } catch (Exception e) {
            // no parameters
        }
        get.build().execute(reply);
    }

    public void onStudentInfoChanged() {
        // Lets the screens that show the student reload it.
        EventBus.getDefault().post(new StudentInfoChangeEvent());
    }

    public String getVersionCode() {
        try {
            // Reads the int versionCode field; "" is returned when the package lookup fails.
            return String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /** The media volume, in percent. */
    public String getVolume() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The percentage uses integer division, e.g. 7 of 15 is 700 / 15 = 46. Math.max(1, ...)
        // keeps a maximum of 0 from causing a division by zero.
        return String.valueOf(am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100
                / Math.max(1, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
    }
}
