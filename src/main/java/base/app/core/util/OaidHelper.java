package base.app.core.util;

import android.content.Context;

/**
 * Stand-in for the device's advertising-id (OAID) provider, which these devices don't have: the
 * callback gets an empty id, as on a device without it.
 */
public class OaidHelper {

    public interface Callback {
        void onOaidGet(String oaid);
    }

    public Callback callback;

    public OaidHelper(Callback callback) {
        this.callback = callback;
    }

    public void start(Context context) {
        callback.onOaidGet("");
    }
}
