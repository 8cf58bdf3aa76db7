package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the JsBridge library (com.github.lzyzsd.jsbridge), which the registry does not
 * serve: a WebView that keeps the native handlers, calls the page's handlers and hands the page's
 * messages to the named native handler. The page side (window.WebViewJavascriptBridge with
 * registerHandler / callHandler) is injected by BridgeWebViewClient when a page finishes loading;
 * it reaches Java through {@link #handleMessage}, exposed to the page as window.BridgeNative.
 * Messages are JSON: {handlerName, data, callbackId} for a call, {responseId, responseData} for
 * the answer to one.
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private long uniqueId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "BridgeNative");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) messageHandlers.put(handlerName, handler);
    }

    /** Calls the page's handler; its answer, if the page gives one, goes to responseCallback. */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        String callbackId = "";
        if (responseCallback != null) {
            callbackId = "JAVA_CB_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
        }
        sendToPage("handlerName", handlerName, "data", data, "callbackId", callbackId);
    }

    /** A message from the page: a call of a native handler, or the answer to a callHandler. */
    @JavascriptInterface
    public void handleMessage(final String json) {
        onMainThread(() -> {
            try {
                JSONObject message = new JSONObject(json);
                String responseId = message.optString("responseId");
                if (!responseId.isEmpty()) {
                    CallBackFunction function = responseCallbacks.remove(responseId);
                    if (function != null) function.onCallBack(message.optString("responseData"));
                    return;
                }
                final String callbackId = message.optString("callbackId");
                BridgeHandler handler = messageHandlers.get(message.optString("handlerName"));
                if (handler != null) {
                    handler.handler(message.optString("data"), data -> {
                        if (!callbackId.isEmpty()) sendToPage("responseId", callbackId, "responseData", data);
                    });
                }
            } catch (JSONException e) {
                Log.w("BridgeWebView", "bad message from page: " + json, e);
            }
        });
    }

    private void sendToPage(String... keyValues) {
        final JSONObject message = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) message.put(keyValues[i], keyValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        onMainThread(() -> evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge"
                + "._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ")", null));
    }

    private void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }
}
