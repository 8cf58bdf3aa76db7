package com.github.lzyzsd.jsbridge;

/** Part of the JsBridge replacement (see BridgeWebView): a native handler the page can call. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
