/*
 * Checks the splash screen's start-up rules against the test server: which splash image fits the
 * screen's shape, how tapped activity ids are stored and sent back, where target URLs lead, how
 * skip works with the image's timer and the stay report, and what a storage refusal does. Most
 * tests launch with permissions already granted, then read the outcome from the next started
 * intent, the "mxjy" prefs, and the server's logs and db.
 */
package com.norvira.app.start;

import static com.norvira.app.start.Device.after;
import static com.norvira.app.start.Device.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvira.app.AppTest;
import com.norvira.app.ui.activity.SplashActivity;
import g.q.a.g.UrlUtils;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
import javax.imageio.ImageIO;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the rules the start-up rests on. */
public class SplashRulesTest extends AppTest {
  final Application app = RuntimeEnvironment.getApplication();

  /**
   * Device.online has to run before the launch, so the network check made during start-up sees an
   * internet connection; with false the capability is left unset.
   */
  SplashActivity launch(boolean online) throws Exception {
    if (online) Device.online();
    return Device.launchGranted();
  }

  /**
   * This matches on a substring of each entry's JSON text, so it finds a stay only when "spm" and
   * an empty "go_path" sit next to each other in that order.
   */
  List<JsonElement> stays() {
    return server.logs().stream().filter(l -> l.toString().contains("\"spm\":\"splash.0.0.0\",\"go_path\":\"\""))
        .collect(Collectors.toList());
  }

  @Test
  public void splashImageIsChosenByTheScreenRatio() throws Exception {
    // height in dp at 360 dp (1080 px) wide -> size of splash_16_9_1080_1920, 1_85, 1_95, 2_0, 2_06, 2_22
    int[][] cases = {{640, 27, 48}, {666, 20, 37}, {700, 20, 39}, {720, 20, 40}, {780, 18, 37}, {800, 18, 40}};
    for (int[] c : cases) {
      // The qualifiers change before each launch, so each splash loads its resources for that
      // screen size.
      RuntimeEnvironment.setQualifiers("w360dp-h" + c[0] + "dp-xxhdpi");
      SplashActivity splash = launch(false);
      // The image can be set after the launch returns, so it is measured only once a drawable is
      // there.
      waitFor(() -> splash.ivSplash.getDrawable() != null);
      Drawable d = splash.ivSplash.getDrawable();
      // The message is the height in dp, so a failure names its case.
      assertEquals(c[0] + "dp", c[1] + "x" + c[2], d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());
    }
  }

  @Test
  public void tappedActivityIdsAreSentBackAndNotShownAgain() throws Exception {
    // Seeds id 7, as if it had been tapped on an earlier launch.
    prefs().edit().putString("aIds", "7").commit();
    SplashActivity splash = launch(true);
    // startTime becomes positive once an activity is shown; the second launch below keeps it at 0
    // because nothing is shown.
    waitFor(() -> splash.startTime > 0);
    splash.ivSplashActive.performClick();
    // The tapped id 1 is appended to the stored "7" after a comma.
    assertEquals("7,1", prefs().getString("aIds", ""));
    assertEquals("MainActivity", after(0));
    // the next launch sends "7,1": the server has no other activity, the ad stand-in serves none
    SplashActivity next = launch(true);
    waitFor(() -> next.isFinishing());
    assertEquals(0, next.startTime);
    assertEquals("GuideActivity", after(0));
  }

  @Test
  public void targetUrlsRouteByKind() throws Exception {
    String web = UrlUtils.host + "/page", mall = UrlUtils.host + "/mall/goods";
    // Each row is {target, screen class suffix, expected "url" extra, whether the splash
    // finishes}. For example "/tab/study" opens MainActivity with tab "study" and finishes the
    // splash, while "/app/login" opens MainActivity and leaves the splash open.
    String[][] cases = {{"/app/login", "MainActivity", null, "false"}, {web, "WebActivity", web, "false"},
        {"/other", "MainActivity", null, "false"}, {"/tab/study", "MainActivity", null, "true"},
        {mall, "WebActivity", mall, "true"}};
    for (String[] c : cases) {
      SplashActivity splash = launch(false);
      // Called directly, without the activity list having been requested, which is why no stay
      // shows up at the end.
      splash.openTargetUrl(c[0]);
      Intent next = shadowOf(app).getNextStartedActivity();
      assertTrue(c[0], next.getComponent().getClassName().endsWith(c[1]));
      assertEquals(c[2], next.getStringExtra("url"));
      assertEquals(c[0], Boolean.parseBoolean(c[3]), splash.isFinishing());
      if (c[0].startsWith("/tab")) assertEquals("study", next.getStringExtra("tab"));
    }
    // without the activity list asked for, no stay is reported
    assertTrue(stays().isEmpty());
  }

  @Test
  public void skipOpensTheNextScreenOnceAndReportsTheStay() throws Exception {
    SplashActivity splash = launch(true);
    waitFor(() -> splash.startTime > 0);
    // Gives the stay at least 50 ms, which the duration check below relies on.
    Thread.sleep(50);
    splash.tvSkip.performClick();
    assertEquals("GuideActivity", after(0));
    // the image's 5-second timer finds the splash gone
    assertNull(after(6000));
    waitFor(() -> stays().size() == 1);
    // Gives a duplicate report time to arrive before the count is checked again.
    Thread.sleep(200);
    assertEquals(1, stays().size());
    JsonElement stay = stays().get(0);
    assertEquals("1", stay.getAsJsonObject().getAsJsonObject("scm").get("activityId").getAsString());
    assertTrue(stay.getAsJsonObject().get("duration").getAsLong() >= 50);
  }

  JsonObject firstActivity() {
    // Changes made to this object change what the server serves on the next launch.
    return server.db().getAsJsonArray("activities").get(0).getAsJsonObject();
  }

  /** An activity without a target, or a list that is no JSON, leads on through the ad as no activity does. */
  @Test
  public void activityWithoutTargetOrUnreadableListGoesOn() throws Exception {
    firstActivity().addProperty("mxAmUrl", "");
    SplashActivity splash = launch(true);
    waitFor(splash::isFinishing);
    assertEquals("GuideActivity", after(0));
    String host = UrlUtils.host;
    // Points the requests at a page that answers 200 with non-JSON. The host is put back before
    // the assertion so that later requests use the real host.
    UrlUtils.host = host + "/melon/pages/mine/school/index?"; // a 200 page that is no JSON
    SplashActivity next = launch(true);
    waitFor(next::isFinishing);
    UrlUtils.host = host;
    assertEquals("GuideActivity", after(0));
  }

  /** A tall animated activity image (no bitmap) is shown as it is. */
  @Test
  public void tallAnimatedActivityImageIsShown() throws Exception {
    ByteArrayOutputStream gif = new ByteArrayOutputStream();
    // A 100x2000 GIF is encoded in memory and served as a data URL, so the image is 20 times
    // taller than it is wide.
    ImageIO.write(new BufferedImage(100, 2000, BufferedImage.TYPE_INT_RGB), "gif", gif);
    firstActivity().addProperty("mxAmImage", "data:image/gif;base64," + Base64.getEncoder().encodeToString(gif.toByteArray()));
    SplashActivity splash = launch(true);
    waitFor(() -> splash.startTime > 0);
    assertTrue(splash.ivSplashActive.getDrawable() instanceof GifDrawable);
  }

  @Test
  public void storageDeniedClosesTheApp() throws Exception {
    // Only the phone-state permission is granted, so the one prompt asks for the two storage
    // permissions, and answer(false, 1) denies them.
    shadowOf(app).grantPermissions(Device.PERMISSIONS[0]);
    SplashActivity splash = (SplashActivity) Device.launch();
    assertEquals(List.of(Device.PERMISSIONS[1], Device.PERMISSIONS[2]), Device.answer(false, 1));
    waitFor(() -> splash.isFinishing());
    assertEquals("为了保证您的正常使用，请授予相关权限", ShadowToast.getTextOfLatestToast());
    // After the denial no screen starts, even 2 seconds later.
    assertNull(after(2000));
  }
}
