package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Part of the JsBridge replacement (see BridgeWebView): when a page finishes loading, gives it
 * window.WebViewJavascriptBridge (init, registerHandler, callHandler) and fires the
 * WebViewJavascriptBridgeReady event on the document.
 */
public class BridgeWebViewClient extends WebViewClient {
    /**
     * init is empty in this stub: a default handler passed to it is ignored, unlike JsBridge,
     * whose init keeps it for messages that name no handler.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},c={},n=0,N=window.BridgeNative;"
            + "function s(v){return typeof v=='string'?v:JSON.stringify(v)}"
            + "window.WebViewJavascriptBridge={init:function(){},registerHandler:function(k,f){h[k]=f},"
            + "callHandler:function(k,d,f){var i='';if(f){i='cb_'+(++n);c[i]=f}"
            + "N.handleMessage(JSON.stringify({handlerName:k,data:s(d),callbackId:i}))},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j),f;"
            + "if(m.responseId){f=c[m.responseId];delete c[m.responseId];f&&f(m.responseData)}"
            + "else if(f=h[m.handlerName])f(m.data,function(r){m.callbackId&&"
            + "N.handleMessage(JSON.stringify({responseId:m.callbackId,responseData:s(r)}))})}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e)})()";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.evaluateJavascript(BRIDGE_JS, null);
    }
}
