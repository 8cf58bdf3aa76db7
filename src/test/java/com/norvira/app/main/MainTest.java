package com.norvira.app.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.norvira.app.AppTest;
import com.norvira.app.ui.activity.MainActivity;
import com.norvira.app.ui.fragment.HomeFragment;
import com.norvira.app.ui.fragment.StudyFragment;
import com.google.gson.JsonElement;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen as the app opens it for a logged-in parent: the intent Splash sends, the stand-in server answering. */
public abstract class MainTest extends AppTest {
  protected ActivityController<MainActivity> controller;
  protected MainActivity main;
  protected String token;

  /** Logs PARENT in (once) and starts MainActivity with Splash's intent; tab is its "tab" extra or null. */
  protected MainActivity start(String tab) throws Exception {
    if (token == null) token = login(PARENT, PARENT_PWD);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    if (tab != null) intent.putExtra("tab", tab);
    controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    return main = controller.get();
  }

  /** Starts on the home tab and waits for its student, learn stats and base info. */
  protected HomeFragment home() throws Exception {
    start(null);
    HomeFragment home = (HomeFragment) main.fragments[0];
    waitFor(() -> !pref("baseInfo").isEmpty() && prefs().contains("vip"));
    settle(); // the learn stats' "0" is in the layout: their replies are awaited, not their text
    return home;
  }

  /** Taps the tab bar's tab i. */
  protected void tap(int i) {
    main.tabView.tabViews.get(i).performClick();
    idle();
  }

  /** Taps the study tab and waits for its subject tabs. */
  protected StudyFragment study() {
    tap(1);
    StudyFragment study = (StudyFragment) main.fragments[1];
    waitFor(() -> study.tabTitles != null);
    return study;
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("mxjy", 0);
  }

  protected static String pref(String key) {
    return prefs().getString(key, "");
  }

  /** The next screen the app started: its class name and its "url" extra. */
  protected static String next() {
    Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    String name = i.getComponent().getClassName();
    return name.substring(name.lastIndexOf('.') + 1) + " " + i.getStringExtra("url");
  }

  /** Waits for the tracking event with this code to reach the server. */
  protected static void tracked(String event) {
    waitFor(() -> server.logs().stream().map(JsonElement::toString).anyMatch(s -> s.contains("\"event\":\"" + event + "\"")));
  }
}
