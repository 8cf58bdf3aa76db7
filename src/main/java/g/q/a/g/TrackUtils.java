/*
 * Builds tracking records and sends them as JSON. track fills an ActionLogParams from its
 * arguments, the current time and the app-wide token, device id, version, channel and stored user
 * id, then post sends it. init fills the shared DeviceInfo and register sends it. init must run
 * before register, since device stays null until then. Replies go to a plain ApiCallback, so
 * failures are only logged and successes are ignored.
 */
package g.q.a.g;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.norvira.app.bean.ActionLogParams;
import com.norvira.app.bean.DeviceInfo;
import com.norvira.app.global.MxApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import g.q.a.e.ApiCallback;

import java.util.Map;

import okhttp3.MediaType;

/**
 * Event tracking: each event is an ActionLogParams POSTed to /log/report; the device is registered
 * once as a DeviceInfo at /log/device. Arguments of track: spm (position "page.area.item.n"), event
 * code, referrer, go path, type (one of the constants) and duration in ms; params go as scm.
 */
public class TrackUtils {

    /**
     * These ctype values reduce to three strings: "view", "exposure" and "click".
     */
    public static final String TYPE_NORMAL = "view";
    public static final String TYPE_VIEW = "view";
    public static final String TYPE_EXPOSURE = "exposure";
    public static final String EXPOSURE_TYPE = "exposure";
    public static final String SOURCE_AUTO = "exposure";
    public static final String SOURCE_ALT = "exposure";
    public static final String SOURCE_HOME = "exposure";
    public static final String PAGE_SOURCE = "exposure";
    public static final String defaultReferer = "exposure";
    public static final String TYPE_AD = "click";
    public static final String TYPE_CLICK = "click";
    public static final String CARD_TYPE = "click";
    public static final String SOURCE_CLICK = "click";
    public static final String SOURCE_BASE = "click";
    public static final String SOURCE_NONE = "click";
    public static final String PAGE_TARGET = "click";
    public static final String defaultType = "click";

    /**
     * Null until init runs; register sends it with a fresh send_time on each call.
     */
    public static DeviceInfo device;

    public static void track(String spm, String event, String referrer, String goPath, String type, long duration) {
        // Sends no scm parameters.
        track(spm, event, referrer, goPath, type, duration, null);
    }

    public static void track(String spm, String event, String referrer, String goPath, String type, long duration,
                             Map<String, String> params) {
        ActionLogParams log = new ActionLogParams();
        log.spm = spm;
        log.event = event;
        log.referrer = referrer;
        log.go_path = goPath;
        log.ctype = type;
        log.duration = duration;
        log.scm = params;
        log.event_time = log.send_time = String.valueOf(System.currentTimeMillis());
        log.token = MxApplication.token;
        log.device_id = MxApplication.commonParams.getDeviceId();
        log.app_version = MxApplication.commonParams.getAppVersion();
        log.app_channel = MxApplication.commonParams.getAppChannel();
        try {
            // The stored "baseInfo" JSON's id becomes user_id: {"id":42} gives "42" and so 42;
            // with no stored value or no id, getString returns "" and parseInt throws, leaving 0.
            log.user_id = Integer.parseInt(JsonUtils.getString((String) SpUtils.get(MxApplication.appContext, "baseInfo", ""), "id"));
        } catch (NumberFormatException e) {
            log.user_id = 0;
        }
        post("/log/report", log);
    }

    /** Describes this device for register(). */
    public static void init() {
        Context context = MxApplication.appContext;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        device = new DeviceInfo();
        device.android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        device.brand = Build.BRAND;
        device.model = Build.MODEL;
        device.os_type = "android";
        device.os_version = Build.VERSION.RELEASE;
        // For example "1080x2340": width first, in pixels for the current orientation.
        device.screen_size = metrics.widthPixels + "x" + metrics.heightPixels;
        device.oaid = MxApplication.oaid;
        device.user_agent = System.getProperty("http.agent");
        // MxApplication.commonParams must already be set, as its getters are called here.
        device.device_id = MxApplication.commonParams.getDeviceId();
        device.app_version = MxApplication.commonParams.getAppVersion();
        device.app_channel = MxApplication.commonParams.getAppChannel();
    }

    public static void register() {
        // Restamped on each call, so a repeated registration carries its own send time.
        device.send_time = String.valueOf(System.currentTimeMillis());
        post("/log/device", device);
    }

    /** Records the start of a session. */
    public static void start() {
        track("app.0.0.0", "start", "", "", TYPE_NORMAL, 0);
    }

    public static void post(String path, Object body) {
        // The path becomes a full URL through UrlUtils.getApiUrl and the body is serialised with
        // Gson. The request is enqueued, and its reply goes to ApiCallback, which logs failures
        // under the "http" tag.
        OkHttpUtils.postString().url(UrlUtils.getApiUrl(path))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(body)).build().execute(new ApiCallback());
    }
}
