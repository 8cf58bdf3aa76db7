package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk; an ad service is not rebuilt here):
 * it serves no ad. Every loadSplashAd answers onError on the main thread, so a splash goes on as
 * it does without an ad.
 */
public class TTAdSdk {
    private static final TTAdManager sAdManager = new TTAdManager();
    public static TTAdConfig config;

    /** Keeps the app's settings; the stand-in needs nothing else to start. */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
