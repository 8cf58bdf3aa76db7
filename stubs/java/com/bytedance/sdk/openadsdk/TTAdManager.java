package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Part of the ad stand-in (see TTAdSdk): makes the ad loader, which has no ad to give. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return (adSlot, listener, timeout) -> new Handler(Looper.getMainLooper())
                .post(() -> listener.onError(-1, "no ad: the ad service is not available"));
    }
}
