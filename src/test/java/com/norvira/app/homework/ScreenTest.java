package com.norvira.app.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.norvira.app.AppTest;
import com.norvira.app.ui.activity.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import java.util.function.Function;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.robolectric.Robolectric;

/** Helpers of the homework and scan tests: replies the test gives, started screens, popups. */
public abstract class ScreenTest extends AppTest {

  /** The app's HTTP client answers itself where reply(url) gives a body; other calls go out. */
  public static void answer(Function<String, String> reply) {
    OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
      String body = reply.apply(chain.request().url().toString());
      return body == null ? chain.proceed(chain.request()) : new Response.Builder().request(chain.request())
          .protocol(Protocol.HTTP_1_1).code(200).message("OK")
          .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }).build());
  }

  /** Logs in and opens the main screen, as the app does after a login; waits for what the home tab stores. */
  public static MainActivity home(String mobile, String pwd) throws Exception {
    login(mobile, pwd);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    SharedPreferences prefs = main.getSharedPreferences("mxjy", 0);
    waitFor(() -> prefs.contains("student") && prefs.contains("baseInfo"));
    return main;
  }

  /** The next screen a started of the given class (screens of other classes that it started are passed over). */
  public static Intent started(Activity a, Class<?> cls) {
    for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
      if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) return next;
    }
    throw new AssertionError("not started: " + cls.getSimpleName());
  }

  /** The window shown last (a popup). */
  public static View topWindow() {
    String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
    return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
  }

  public static void assertNothingStarted(Activity a) {
    assertEquals(null, shadowOf(a).getNextStartedActivity());
  }
}
