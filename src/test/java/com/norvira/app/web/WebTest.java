package com.norvira.app.web;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.norvira.app.AppTest;
import com.norvira.app.ui.activity.WebActivity;
import com.norvira.app.ui.fragment.WebFragment;

import g.q.a.g.UrlUtils;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Web screens' tests: a page's bridge calls as its script makes them, and what the app sends it back. */
public abstract class WebTest extends AppTest {
  /** What the app posts on EventBus once a test listens(). */
  protected final List<Object> events = new ArrayList<>();

  @Subscribe
  public void onEvent(Object event) {
    events.add(event);
  }

  protected void listen() {
    EventBus.getDefault().register(this);
  }

  public static Intent page(String path) {
    return new Intent().putExtra("url", UrlUtils.getWebUrl(path));
  }

  public static WebActivity web(Intent intent) {
    return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
  }

  /** The page calls handler with data; returns the last message the app sent to the page. */
  public static JSONObject call(WebFragment f, String handler, String data) throws JSONException {
    ((BridgeWebView) shadowOf(f.webView).getJavascriptInterface("BridgeNative")).handleMessage(new JSONObject()
        .put("handlerName", handler).put("data", data).put("callbackId", "cb_1").toString());
    shadowOf(Looper.getMainLooper()).idle();
    return sent(f);
  }

  /** The last message sent to the page: an answer {responseId, responseData} or a call {handlerName, data}. */
  protected static JSONObject sent(WebFragment f) {
    String js = shadowOf(f.webView).getLastEvaluatedJavascript();
    int at = js == null ? -1 : js.indexOf("_handleMessageFromNative(");
    try {
      return at < 0 ? new JSONObject()
          : new JSONObject(new JSONArray("[" + js.substring(at + 25, js.length() - 1) + "]").getString(0));
    } catch (JSONException e) {
      throw new AssertionError(e);
    }
  }

  protected static String answer(WebFragment f, String handler, String data) throws JSONException {
    return call(f, handler, data).optString("responseData", null);
  }
}
