package com.github.lzyzsd.jsbridge;

/** Part of the JsBridge replacement (see BridgeWebView): the answer to a bridge call. */
public interface CallBackFunction {
    void onCallBack(String data);
}
