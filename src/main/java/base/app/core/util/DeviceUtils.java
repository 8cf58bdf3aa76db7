package base.app.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import g.q.a.g.SpUtils;

import java.util.UUID;

/**
 * An id for a device that gives none: made once and kept in the "mxjy" preferences ("uuid").
 */
public class DeviceUtils {

    public static DeviceUtils instance;
    public SharedPreferences prefs;

    public DeviceUtils(Context context) {
        prefs = SpUtils.prefs(context);
    }

    public static synchronized DeviceUtils getInstance(Context context) {
        if (instance == null) instance = new DeviceUtils(context.getApplicationContext());
        return instance;
    }

    public String getDeviceId() {
        String id = prefs.getString("uuid", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", id).apply();
        }
        return id;
    }
}
