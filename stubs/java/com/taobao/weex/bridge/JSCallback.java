package com.taobao.weex.bridge;

/** Part of the Weex host stand-in (see com.taobao.weex.WXSDKEngine): the answer to a script. */
public interface JSCallback {
    void invoke(Object data);
}
