package com.norvira.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import com.norvira.app.global.MxApplication;

import g.q.a.g.UrlUtils;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import norvira.server.StubServer;
import com.zhy.http.okhttp.OkHttpUtils;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the app's tests: the stand-in server from its seed, the app pointed at it, waits for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  /** Seed accounts (stubs/server/seed.json): one with two students, one with none. */
  protected static final String PARENT = "13800000001", PARENT_PWD = "123456", NEW_PARENT = "13800000002";
  protected static StubServer server;

  @Before
  public void pointAtServer() throws Exception {
    if (server == null) server = StubServer.start(0);
    server.reset();
    UrlUtils.host = UrlUtils.htmlHost = "http://127.0.0.1:" + server.getPort();
    // ButterKnife re-enables clicks in a posted runnable that a test ending right after a tap never runs.
    Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
    enabled.setAccessible(true);
    enabled.set(null, true);
    // Bugly (MxApplication) would end the test JVM on a stray background exception, hiding it.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
  }

  /** Replies still under way must not land in the next test; screens left open must not hear its events. */
  @After
  public void dropSubscribers() throws Exception {
    Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
    calls.cancelAll();
    waitFor(() -> calls.runningCallsCount() == 0);
    Field f = EventBus.class.getDeclaredField("defaultInstance");
    f.setAccessible(true);
    f.set(null, null);
  }

  /** Runs the main looper until cond holds: replies come from OkHttp's threads. */
  protected static void waitFor(BooleanSupplier cond) {
    long end = System.currentTimeMillis() + 10000;
    while (!cond.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits until no request is under way and the main looper has nothing left to run. */
  protected static void settle() {
    Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
    waitFor(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
  }

  /** A tap, then what it posted (ButterKnife's click listeners let one tap through per main-looper turn). */
  protected static void click(View view) {
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Logs mobile in at the server and saves the token as the app does after a login. */
  protected static String login(String mobile, String pwd) throws Exception {
    String body = new JSONObject().put("mobile", mobile).put("pwd", pwd).put("vCode", pwd)
        .put("loginType", "2").toString();
    Request req = new Request.Builder().url(UrlUtils.host + "/app/user/login")
        .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
    try (Response r = new OkHttpClient().newCall(req).execute()) {
      String token = new JSONObject(r.body().string()).getJSONObject("data").getString("key");
      RuntimeEnvironment.getApplication().getSharedPreferences("mxjy", Context.MODE_PRIVATE)
          .edit().putString("key", token).commit();
      MxApplication.token = token;
      return token;
    }
  }
}
