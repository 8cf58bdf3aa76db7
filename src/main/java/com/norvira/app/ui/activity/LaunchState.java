package com.norvira.app.ui.activity;

import android.text.TextUtils;

import com.norvira.app.global.MxApplication;

/**
 * How the current screens were reached. MainActivity sets mainRunning while it lives; mode 1 means
 * a logged-in user reached a page from outside (a push message, the splash's activity) with no
 * main screen under it, so WebActivity's back opens MainActivity first.
 */
public class LaunchState {

    static boolean mainRunning;

    public static int getMode() {
        return mainRunning || TextUtils.isEmpty(MxApplication.token) ? 0 : 1;
    }
}
