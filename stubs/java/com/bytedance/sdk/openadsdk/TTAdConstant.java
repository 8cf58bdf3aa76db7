package com.bytedance.sdk.openadsdk;

/** Part of the ad stand-in (see TTAdSdk): an ad's interaction type. */
public class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
