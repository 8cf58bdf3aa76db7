/*
 * Follows the app from Application.onCreate through the splash screen to the first screen it
 * routes to, one job per test: global setup, permission prompts and the first server calls, the
 * activity image tap, the offline routing delay, the guide pages, the host choice on the "ali"
 * channel, and the return to login when the saved login no longer holds. Tests launch through
 * Device and read their results from started intents, the "mxjy" prefs, statics on MxApplication
 * and the test server's db and logs.
 */
package com.norvira.app.start;

import static com.norvira.app.start.Device.after;
import static com.norvira.app.start.Device.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import base.app.core.net.HttpInterceptor;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.norvira.app.AppTest;
import com.norvira.app.R;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.GuideActivity;
import com.norvira.app.ui.activity.MainActivity;
import com.norvira.app.ui.activity.SplashActivity;
import com.norvira.app.ui.fragment.ConfigFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import g.q.a.g.UrlUtils;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 9: the app's start, from the manifest's launcher, one test a job. */
public class StartUpTest extends AppTest {
  final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void applicationStartsWhole() {
    // The token is saved under "key" before onCreate runs, and onCreate has to read it into
    // MxApplication.token.
    prefs().edit().putString("key", "saved-token").commit();
    app.onCreate();
    assertEquals("saved-token", MxApplication.token);
    // HttpInterceptor has to be the first interceptor on OkHttpUtils' client.
    assertTrue(OkHttpUtils.getInstance().getOkHttpClient().interceptors().get(0) instanceof HttpInterceptor);
    assertNotNull(MxApplication.wxApi);
    assertEquals("norvira", MxApplication.commonParams.getAppChannel());
    assertNotNull(TTAdSdk.config);
    assertEquals(app.getString(R.string.api_host), UrlUtils.host);
  }

  @Test
  public void splashAsksPermissionsThenTracksAndLoadsTheActivityList() throws Exception {
    Device.online();
    // Launched without earlier grants, so the splash has to ask.
    SplashActivity splash = (SplashActivity) Device.launch();
    // Two prompts are granted, and together they must have asked for all three permissions.
    assertEquals(Set.of(Device.PERMISSIONS), new HashSet<>(Device.answer(true, 2)));
    // Three conditions must hold together: an activity shown, one device registered on the server,
    // and exactly one log entry.
    waitFor(() -> splash.startTime > 0 && server.db().getAsJsonArray("devices").size() == 1 && server.logs().size() == 1);
    // That single entry is the app-level start log.
    assertEquals("app.0.0.0", server.logs().get(0).getAsJsonObject().get("spm").getAsString());
    assertEquals("1", splash.activityId);
  }

  @Test
  public void activityImageTapOpensItsTarget() throws Exception {
    Device.online();
    SplashActivity splash = Device.launchGranted();
    waitFor(() -> splash.startTime > 0);
    assertEquals(View.VISIBLE, splash.llSplash.getVisibility());
    assertEquals("跳过", splash.tvSkip.getText().toString());
    splash.ivSplashActive.performClick();
    // The tapped activity's id is stored in "aIds".
    assertEquals("1", prefs().getString("aIds", ""));
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals("MainActivity", Device.screen(next));
    assertEquals("home", next.getStringExtra("tab"));
    assertTrue(splash.isFinishing());
    waitFor(() -> server.logs().size() == 3);
    // Entries 1 and 2, the two after the start log, must both carry activity id 1 in their scm.
    assertTrue(server.logs().subList(1, 3).stream().allMatch(l -> l.toString().contains("\"scm\":{\"activityId\":\"1\"}")));
  }

  @Test
  public void firstRouteWaitsItsDelayOffline() throws Exception {
    // Each row is {"first" flag, token, expected screen}. For example first=false with token "t-1"
    // leads to MainActivity, the same with an empty token leads to LoginActivity, and first=true
    // leads to GuideActivity.
    String[][] cases = {{"true", "", "GuideActivity"}, {"false", "t-1", "MainActivity"}, {"false", "", "LoginActivity"}};
    for (String[] c : cases) {
      prefs().edit().putBoolean("first", Boolean.parseBoolean(c[0])).commit();
      MxApplication.token = c[1];
      Device.launchGranted();
      assertNull(after(0));
      // Nothing has started at 0 ms, and a screen has started by 1200 ms, so offline routing waits
      // a delay somewhere in between.
      assertEquals(c[2], after(1200));
    }
  }

  @Test
  public void guideLeadsToLogin() throws Exception {
    Device.launchGranted();
    assertEquals("GuideActivity", after(1200));
    GuideActivity guide = (GuideActivity) Device.start(new Intent(app, GuideActivity.class));
    assertEquals(1, ((android.view.ViewGroup) guide.findViewById(R.id.ll_guide_indicator)).getChildCount());
    // btn_go has to clear "first" and open login.
    guide.findViewById(R.id.btn_go).performClick();
    assertFalse(prefs().getBoolean("first", true));
    assertEquals("LoginActivity", after(0));
    assertTrue(guide.isFinishing());
    // the last page does the same
    prefs().edit().putBoolean("first", true).commit();
    guide = (GuideActivity) Device.start(new Intent(app, GuideActivity.class));
    ((androidx.viewpager.widget.ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(1);
    assertFalse(prefs().getBoolean("first", true));
    assertTrue(guide.isFinishing());
  }

  @Test
  public void aliChannelLetsTheUserChooseTheHostsFirst() throws Exception {
    // Writes "ali" into the package's "channel" meta-data before the launch reads it.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData.putString("channel", "ali");
    SplashActivity splash = Device.launchGranted();
    ConfigFragment config = splash.consentFragment;
    assertTrue(config.isVisible());
    // While the host form is up, no screen starts, even after the 1200 ms that routes other
    // launches.
    assertNull(after(1200));
    String host = UrlUtils.host;
    config.editText.setText(host);
    config.tvSave.performClick();
    // Runs the main looper before the checks, so the work started by the save has been done.
    ShadowLooper.idleMainLooper();
    assertEquals(host, prefs().getString("SAVE_HOST_HTML", ""));
    assertFalse(config.isAdded());
    // Once the host is saved, the usual routing resumes.
    assertEquals("GuideActivity", after(1200));
  }

  @Test
  public void lostLoginOnALaterScreenGoesBackToLogin() throws Exception {
    // A stale token with "first" false routes to MainActivity, whose requests then end the login:
    // the token is emptied, "key" and "student" are removed, and LoginActivity starts.
    prefs().edit().putBoolean("first", false).putString("key", "stale").putString("student", "[]").commit();
    MxApplication.token = "stale";
    Device.launchGranted();
    assertEquals("MainActivity", after(1200));
    Device.start(new Intent(app, MainActivity.class));
    waitFor(() -> MxApplication.token.isEmpty());
    assertFalse(prefs().contains("key") || prefs().contains("student"));
    assertEquals("LoginActivity", after(0));
    // All shown dialogs are searched, because the tip may not be the latest one.
    assertTrue(ShadowDialog.getShownDialogs().stream().map(d -> (TextView) d.findViewById(R.id.tv_tip))
        .anyMatch(tip -> tip != null && tip.getText().toString().equals("登录已失效，请重新登录")));
  }
}
