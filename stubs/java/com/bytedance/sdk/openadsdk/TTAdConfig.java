package com.bytedance.sdk.openadsdk;

/** Part of the ad stand-in (see TTAdSdk): the settings the app starts the SDK with. */
public class TTAdConfig {
    public String appId;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
