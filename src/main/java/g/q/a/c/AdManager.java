package g.q.a.c;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The ad SDK's entry: one manager for the app, making the TTAdNative a screen loads its ads with.
 */
public class AdManager {

    public static final AdManager instance = new AdManager();

    public static AdManager get() {
        return instance;
    }

    public TTAdNative createAdNative(Context context) {
        return TTAdSdk.getAdManager().createAdNative(context);
    }
}
