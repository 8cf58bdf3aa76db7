package com.taobao.weex;

/**
 * Stand-in for the Weex / uni-app host (com.taobao.weex; a host program is not rebuilt here): just
 * the module base the app's script module extends. Nothing in this app hosts scripts.
 */
public class WXSDKEngine {
    public abstract static class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
