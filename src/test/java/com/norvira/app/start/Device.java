package com.norvira.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import com.norvira.app.ui.activity.SplashActivity;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** What the device and its user do around the app: network, the launcher, answers to permission prompts. */
public final class Device {
  public static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
      "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  public static SharedPreferences prefs() {
    return app().getSharedPreferences("mxjy", Context.MODE_PRIVATE);
  }

  /** The screen started next once the clock has run ms more (null if none). */
  public static String after(long ms) {
    ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    Intent next = shadowOf(app()).getNextStartedActivity();
    return next == null ? null : screen(next);
  }

  /** The screen an intent opens, as "MainActivity". */
  public static String screen(Intent intent) {
    return intent.getComponent().getShortClassName().replace(".ui.activity.", "");
  }

  /** A device online: RandomUtils.hasNetwork sees an internet connection. */
  public static void online() {
    ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), new NetworkCapabilities.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build());
  }

  /** The manifest's launcher, started as the home screen starts it. */
  public static Activity launch() throws Exception {
    // Robolectric binds no service by itself: AndPermission's bridge, which its prompts go through
    shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BridgeService.class),
        Robolectric.setupService(BridgeService.class).onBind(null));
    return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
  }

  /** The launcher on a device whose user granted its permissions before. */
  public static SplashActivity launchGranted() throws Exception {
    shadowOf(app()).grantPermissions(PERMISSIONS);
    return (SplashActivity) launch();
  }

  /** The screen an intent names, brought to the front. */
  public static Activity start(Intent intent) throws Exception {
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  /** The user answers that many permission prompts as they come; returns the permissions asked. */
  public static List<String> answer(boolean grant, int prompts) throws InterruptedException {
    List<String> asked = new ArrayList<>();
    for (long end = System.currentTimeMillis() + 10000; prompts > 0; Thread.sleep(5)) {
      if (System.currentTimeMillis() > end) throw new AssertionError("no permission prompt");
      shadowOf(Looper.getMainLooper()).idle();
      Intent i = shadowOf(app()).peekNextStartedActivity();
      if (i == null || !i.getComponent().getClassName().equals(BridgeActivity.class.getName())) continue;
      shadowOf(app()).getNextStartedActivity();
      prompts--;
      Activity prompt = Robolectric.buildActivity(BridgeActivity.class, i).create().get();
      shadowOf(app()).getNextStartedActivity(); // the system's permission dialog
      ShadowActivity.PermissionsRequest r = shadowOf(prompt).getLastRequestedPermission();
      if (grant) shadowOf(app()).grantPermissions(r.requestedPermissions);
      int[] results = new int[r.requestedPermissions.length];
      Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
      prompt.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
      asked.addAll(Arrays.asList(r.requestedPermissions));
    }
    return asked;
  }
}
