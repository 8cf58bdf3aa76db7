package com.taobao.weex;

import android.content.Context;

/** Part of the Weex host stand-in (see WXSDKEngine): the page a module serves, with its context. */
public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
