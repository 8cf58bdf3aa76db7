package app.common.core.util;

import android.app.Activity;

import g.q.a.f.a.BaseActivity;

/**
 * Web windows: init puts a window on BaseActivity.windowStack (it leaves when destroyed).
 */
public class ActivityUtils {

    public static void init(Activity activity) {
        BaseActivity.windowStack.add(activity);
    }
}
