package com.norvira.app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvira.app.AppTest;
import com.norvira.app.R;
import com.norvira.app.ui.activity.LoginActivity;
import com.norvira.app.ui.activity.SplashActivity;
import com.wx.wheelview.widget.WheelView;

import g.q.a.g.UrlUtils;

import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Steps through the screens as a user does: the launcher intent, taps, typing, the screen the app starts next. */
public abstract class FlowTest extends AppTest {
  protected final Application app = RuntimeEnvironment.getApplication();

  /** The launcher intent into SplashActivity (not the first start, no login) and on to the login screen it opens. */
  protected LoginActivity start() {
    app.getSharedPreferences("mxjy", 0).edit().putBoolean("first", false).commit();
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    Robolectric.buildActivity(SplashActivity.class,
        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    return next(LoginActivity.class);
  }

  /** The intent of the next screen the app starts (the clock runs on while it waits). */
  protected Intent nextIntent(Class<?> screen) {
    Intent next = null;
    for (long end = System.currentTimeMillis() + 10000; next == null; ) {
      if (System.currentTimeMillis() > end) throw new AssertionError("no " + screen.getSimpleName() + " started");
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      next = shadowOf(app).getNextStartedActivity();
    }
    assertEquals(screen.getName(), next.getComponent().getClassName());
    return next;
  }

  /** That next screen, built from the intent the app started it with. */
  protected <T extends Activity> T next(Class<T> screen) {
    return Robolectric.buildActivity(screen, nextIntent(screen)).setup().get();
  }

  /** Runs steps with the server out of reach. */
  protected static void offline(Runnable steps) {
    String host = UrlUtils.host;
    UrlUtils.host = "http://127.0.0.1:1";
    steps.run();
    UrlUtils.host = host;
  }

  /** Runs steps with every API reply a page that is no JSON (the stand-in's school page answers them all). */
  protected static void unreadable(Runnable steps) {
    String host = UrlUtils.host;
    UrlUtils.host = host + "/melon/pages/mine/school/index?";
    steps.run();
    UrlUtils.host = host;
  }

  protected static void click(Activity activity, int id) {
    click(activity.findViewById(id));
  }

  protected static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Picks row position on the wheel picker that is showing and confirms it. */
  protected void pick(int position) {
    PopupWindow popup = shadowOf(app).getLatestPopupWindow();
    WheelView<?> wheel = popup.getContentView().findViewById(R.id.wheelview);
    wheel.performItemClick(null, position, position);
    click(popup.getContentView().findViewById(R.id.tv_confirm));
  }
}
