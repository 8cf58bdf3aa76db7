package io.dcloud.weex;

import android.app.Application;

/**
 * Stand-in for the uni-app host's application hook (io.dcloud.weex; a host program is not rebuilt
 * here): what a plug-in runs when the host application starts.
 */
public interface AppHookProxy {
    void onCreate(Application application);
}
