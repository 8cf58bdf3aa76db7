package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * Stand-in for JVerification one-tap sign-in (cn.jiguang.verifysdk; a sign-in service is not
 * rebuilt here): every request answers at once that the service is not available.
 */
public class JVerificationInterface {
    private static final int CODE_UNAVAILABLE = -1;
    private static final String UNAVAILABLE = "one-tap sign-in is not available";
    private static boolean sDebugMode;

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        if (callback != null) callback.onResult(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) listener.onResult(CODE_UNAVAILABLE, UNAVAILABLE);
    }
}
