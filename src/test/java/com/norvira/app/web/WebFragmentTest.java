/*
 * Tests WebFragment with Robolectric on two paths: the JSON page data it injects once a page
 * finishes loading, and the error view it shows when the main frame fails to load. pageData builds
 * that data from a real login and MainActivity run, then reads back the injected script. The
 * second test fails a load by hand and checks that the retry click reloads the fragment's url and
 * hides the error view.
 */
package com.norvira.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.norvira.app.ui.activity.MainActivity;
import com.norvira.app.ui.fragment.WebFragment;

import java.lang.reflect.Proxy;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class WebFragmentTest extends WebTest {

  /** The page data a lesson tab gives its page once the home tab has loaded the user's data. */
  private static JSONObject pageData(String mobile, String pwd) throws Exception {
    // Clearing the prefs first makes the wait below succeed only once this login's data is
    // written, not data left by an earlier call; the test calls pageData twice with different
    // users.
    SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("mxjy", 0);
    sp.edit().clear().commit();
    login(mobile, pwd);
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    waitFor(() -> sp.contains("baseInfo") && sp.contains("student"));
    // Tab 2 is the one whose fragment is read below; the idle that follows lets the tab switch run
    // before main.get().current is read.
    main.get().tabView.setCurrentItem(2);
    shadowOf(Looper.getMainLooper()).idle();
    WebFragment f = (WebFragment) main.get().current;
    // The injection happens in the client's onPageFinished, which is called directly here; the
    // script it loads is then the last loaded url.
    shadowOf(f.webView).getWebViewClient().onPageFinished(f.webView, f.url);
    String js = shadowOf(f.webView).getLastLoadedUrl();
    main.destroy();
    // Dropping the assignment prefix leaves the JSON object literal, which is parsed as the page
    // data.
    return new JSONObject(js.substring("javascript:window.mxWebviewData=".length()));
  }

  @Test
  public void pageDataCarriesTheUserAndTheChildren() throws Exception {
    JSONObject data = pageData(PARENT, PARENT_PWD);
    assertEquals(2, data.getJSONArray("children").length());
    assertEquals("13800000001", data.getJSONObject("userInfo").getString("mobile"));
    assertEquals("android", data.getString("env"));
    assertTrue(data.getJSONObject("config").has("shop"));
    // A second user with no children gives an empty children array, and the user flags come from
    // that user's account data.
    data = pageData(NEW_PARENT, "abc12345");
    assertEquals(0, data.getJSONArray("children").length());
    assertTrue(data.getJSONObject("userInfo").getBoolean("hasPwd"));
    assertFalse(data.getJSONObject("userInfo").getBoolean("hasWechat"));
  }

  @Test
  public void failedLoadShowsTheErrorViewAndRetryLoadsAgain() throws Exception {
    WebFragment f = web(page("/melon/pages/home/index")).webFragment;
    ShadowWebView view = shadowOf(f.webView);
    // A dynamic proxy implements WebResourceRequest: isForMainFrame answers true and getUrl the
    // fragment's url, and every other method answers null.
    WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {WebResourceRequest.class},
        (p, m, a) -> m.getName().equals("isForMainFrame") ? Boolean.TRUE : m.getName().equals("getUrl") ? Uri.parse(f.url) : null);
    view.getWebViewClient().onReceivedError(f.webView, request, new WebResourceError() {
      @Override
      public int getErrorCode() {
        return -2;
      }

      @Override
      public CharSequence getDescription() {
        return "net::ERR_CONNECTION_REFUSED";
      }
    });
    assertEquals(View.VISIBLE, f.llError.getVisibility());
    assertFalse(f.pageReady);
    // Loading another url first means the next assertion can only pass if the retry loaded f.url
    // again, not because it was left from the first load.
    f.webView.loadUrl("javascript:1");
    f.onViewClicked();
    assertEquals(f.url, view.getLastLoadedUrl());
    assertEquals(View.GONE, f.llError.getVisibility());
  }
}
