package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Part of the ad stand-in (see TTAdSdk): a splash ad (the stand-in never has one). */
public interface TTSplashAd {
    View getSplashView();

    int getInteractionType();

    void setNotAllowSdkCountdown();

    void setSplashInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
