/*
 * Thin wrappers over android.util.Log: log and debug both write at debug level, info at info,
 * print at verbose and error at error.
 */
package g.q.a.g;

import android.util.Log;

/**
 * Logging on android.util.Log; the one-argument forms use the tag "mx".
 */
public class LogUtils {

    public static final String TAG = "mx";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null", so Log always receives a
        // non-null string.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
