package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK (com.igexin.sdk; a push service is not rebuilt here): no push
 * server is reached. initialize keeps the app, setDebugLogger the logger, which hears what the
 * stand-in does; a message reaches the app through its GTIntentService (see there).
 */
public class PushManager {
    private static final PushManager sInstance = new PushManager();
    private Context mContext;
    private IUserLoggerInterface mLogger;

    public static PushManager getInstance() {
        return sInstance;
    }

    public void initialize(Context context) {
        mContext = context.getApplicationContext();
        log("initialize " + mContext.getPackageName() + ": push stand-in, no push server");
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        mLogger = logger;
        log("debug logger set");
    }

    void log(String message) {
        if (mLogger != null) mLogger.log(message);
    }
}
