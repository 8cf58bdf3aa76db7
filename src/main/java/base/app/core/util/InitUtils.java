package base.app.core.util;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK the splash loads its ad from.
 */
public class InitUtils {

    public static void initSdk(Application application) {
        TTAdSdk.init(application, new TTAdConfig.Builder().appId("YOUR_AD_APP_ID").build());
    }
}
