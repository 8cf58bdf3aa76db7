/*
 * Drives the app's web screens through Robolectric and WebTest's bridge helpers. It covers a page
 * pushed from a MainActivity tab and opened in WebActivity, back handling that defers to the page
 * when it asks, PdfPreviewActivity's title, reload and full-screen video, and NormalWebActivity
 * showing a scanned address. Each test builds its screen from an Intent, then plays the page's
 * side by calling bridge handlers and WebChromeClient callbacks, and reads what the app sent back
 * with sent().
 */
package com.norvira.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvira.app.R;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.MainActivity;
import com.norvira.app.ui.activity.NormalWebActivity;
import com.norvira.app.ui.activity.PdfPreviewActivity;
import com.norvira.app.ui.activity.QrCodeActivity;
import com.norvira.app.ui.activity.WebActivity;
import com.norvira.app.ui.fragment.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class WebScreensTest extends WebTest {

  @Test
  public void webActivityShowsThePagePushedFromATab() throws Exception {
    login(PARENT, PARENT_PWD); // right after a login: no student or user prefs stored yet
    // The tab extra picks the starting tab, so current is the mall WebFragment.
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
        new Intent().putExtra("tab", "mall")).setup();
    WebFragment tab = (WebFragment) main.get().current;
    // The token reaches the page data even though no user prefs are stored yet.
    assertTrue(tab.webviewData.contains(MxApplication.token));
    call(tab, "pushWindow", "{\"url\":\"/melon/pages/vip/index\",\"showHeaderBar\":true}");
    // pushWindow starts an activity instead of loading in the tab; that started Intent builds the
    // WebActivity below, so the whole push path is checked.
    Intent pushed = shadowOf(main.get()).getNextStartedActivity();
    main.destroy();

    ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, pushed).setup();
    WebActivity web = c.get();
    ShadowWebView view = shadowOf(web.webFragment.webView);
    assertEquals(page("/melon/pages/vip/index").getStringExtra("url"), view.getLastLoadedUrl());
    assertTrue(web.webFragment.webView.getSettings().getUserAgentString().endsWith("mxgrow"));
    assertEquals(View.VISIBLE, web.flTitle.getVisibility());
    view.getWebChromeClient().onReceivedTitle(web.webFragment.webView, "会员");
    assertEquals("会员", web.tvTitle.getText().toString());
    call(web.webFragment, "hideHeaderBar", "");
    assertEquals(View.GONE, web.flTitle.getVisibility());
    // Pausing and resuming the activity reach the page as bridge calls named onPause and onResume,
    // read back as the last message sent.
    c.pause();
    assertEquals("onPause", sent(web.webFragment).getString("handlerName"));
    c.resume();
    assertEquals("onResume", sent(web.webFragment).getString("handlerName"));
    // A new Intent loads its url in the same WebView instead of starting another screen.
    c.newIntent(page("/mall/index"));
    assertEquals(page("/mall/index").getStringExtra("url"), view.getLastLoadedUrl());
  }

  @Test
  public void backAsksThePageOnceAndActsOnTheAnswer() throws Exception {
    login(PARENT, PARENT_PWD);
    Robolectric.buildActivity(MainActivity.class).create().destroy(); // no main screen under the page
    WebActivity web = web(page("/melon/pages/home/index"));
    WebFragment f = web.webFragment;
    ShadowWebView view = shadowOf(f.webView);
    // While the page asks to handle back itself, a back press sends it onBackAction instead of
    // navigating or finishing.
    call(f, "setWebviewBackStatus", "true");
    web.onBackPressed();
    assertEquals("onBackAction", sent(f).getString("handlerName"));
    call(f, "setWebviewBackStatus", "false");
    // Once the page stops asking, back goes through the WebView's history: one goBack, and the
    // activity stays.
    view.setCanGoBack(true);
    web.onBackPressed();
    assertEquals(1, view.getGoBackInvocations());
    assertFalse(web.isFinishing());
    view.setCanGoBack(false);
    // With no history and the page not asking, handleBackAction answers 2, and the next back press
    // finishes the activity.
    assertEquals(2, f.handleBackAction());
    web.onBackPressed();
    assertTrue(web.isFinishing());
    // a logged-in user who came from outside gets the main screen
    assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void pdfPreviewShowsItsUrlAndThePagesTitleBar() throws Exception {
    login(PARENT, PARENT_PWD);
    Intent intent = page("/paper/1.pdf").putExtra("title", "试卷");
    ActivityController<PdfPreviewActivity> c = Robolectric.buildActivity(PdfPreviewActivity.class, intent).setup();
    PdfPreviewActivity pdf = c.get();
    WebFragment f = pdf.webFragment;
    ShadowWebView view = shadowOf(f.webView);
    assertEquals(intent.getStringExtra("url"), view.getLastLoadedUrl());
    assertEquals("试卷", pdf.tvTitle.getText().toString());
    view.getWebChromeClient().onReceivedTitle(f.webView, "第一单元");
    assertEquals("第一单元", pdf.tvTitle.getText().toString());
    call(f, "hideHeaderBar", "");
    assertEquals(View.GONE, pdf.flTitle.getVisibility());
    c.newIntent(page("/paper/2.pdf"));
    // After newIntent the loaded url carries the token as a query parameter, unlike the first load
    // checked above, which is the url as given.
    assertEquals(page("/paper/2.pdf?token=" + MxApplication.token).getStringExtra("url"), view.getLastLoadedUrl());

    // full-screen video and back, in a host that is no WebActivity
    WebChromeClient chrome = view.getWebChromeClient();
    // Showing a custom view takes the WebView out of its container and turns the screen to
    // landscape.
    chrome.onShowCustomView(new View(pdf), null);
    assertNull(f.webView.getParent());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, pdf.getRequestedOrientation());
    // Hiding it puts the WebView back into fl_webview, hides the video container and leaves
    // MxApplication.enabled true.
    chrome.onHideCustomView();
    assertSame(f.fl_webview, f.webView.getParent());
    assertEquals(View.GONE, f.fl_ful_video.getVisibility());
    assertTrue(MxApplication.enabled);
    pdf.onViewClicked(pdf.flBack);
    assertTrue(pdf.isFinishing());
  }

  @Test
  public void normalWebShowsAScannedAddress() throws Exception {
    QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
    // An http scan result starts NormalWebActivity, whose Intent builds the screen below.
    qr.handleScanResult("http://example.org/a");
    NormalWebActivity web = Robolectric.buildActivity(NormalWebActivity.class,
        shadowOf(qr).getNextStartedActivity()).setup().get();
    ShadowWebView view = shadowOf((WebView) web.findViewById(R.id.web_normal));
    assertEquals("http://example.org/a", view.getLastLoadedUrl());
    // The title is set even with a null view, so the callback does not use its view argument.
    view.getWebChromeClient().onReceivedTitle(null, "Example");
    assertEquals("Example", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    view.setCanGoBack(true);
    // The back button in the title bar goes back in the WebView's history while there is any; the
    // system back then finishes the screen once there is none.
    web.onViewClicked();
    assertEquals(1, view.getGoBackInvocations());
    view.setCanGoBack(false);
    web.onBackPressed();
    assertTrue(web.isFinishing());
  }
}
