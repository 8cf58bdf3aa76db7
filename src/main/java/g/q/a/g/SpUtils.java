package g.q.a.g;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's "mxjy" preferences.
 */
public class SpUtils {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mxjy", Context.MODE_PRIVATE);
    }

    /**
     * The stored value of key, or def when none is stored.
     */
    public static Object get(Context context, String key, Object def) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? def : value;
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
