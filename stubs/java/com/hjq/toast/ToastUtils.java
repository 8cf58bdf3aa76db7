package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Replacement for the hjq toast library (com.hjq.toast), which the registry does not serve: short
 * toasts on android's Toast, from any thread; init(Application) once at start.
 */
public class ToastUtils {

    public static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
        }
    }
}
