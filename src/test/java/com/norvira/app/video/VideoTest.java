/*
 * Drives the course player, the plain player and the video-over-page screen under Robolectric.
 * Each test signs a parent in against the test server, has a lesson page call a bridge handler,
 * and builds whichever activity that call started. Playback time moves only when the main looper's
 * clock is advanced, so positions, trial stops and speeds are checked as seconds of idle time.
 * Helpers read the player's address by reflection and its state from its views, and compare the
 * screen's free-view count with the parent record in the server's database.
 */
package com.norvira.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvira.app.AppTest;
import com.norvira.app.R;
import com.norvira.app.web.WebTest;
import com.norvira.app.ui.activity.NormalVideoActivity;
import com.norvira.app.ui.activity.VideoActivity;
import com.norvira.app.ui.activity.VideoWebActivity;
import com.norvira.app.ui.activity.WebActivity;
import com.norvira.app.ui.views.MxVideoPlayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import g.q.a.g.UrlUtils;
import java.lang.reflect.Field;
import java.time.Duration;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 18: the course player with its trial, the plain player, the video-with-page screen. */
public class VideoTest extends AppTest {

  /** The page's course record: a trial (temporary address) or, with media, an unlocked course. */
  private static String course(int id, String media) throws Exception {
    // Only the id and the main address vary, and the trial address is derived from the id, so
    // course(1011, "") gives trial-1011.mp4 under the host. The fixed 300 s duration is what the
    // player later shows as 05:00. An empty media string is how the tests ask for the trial case.
    return new JSONObject().put("id", id).put("vscName", "第" + id + "讲").put("vscMediaUrl", media)
        .put("vscTemporarilyMediaUrl", UrlUtils.host + "/files/trial-" + id + ".mp4")
        .put("vscMediaDuration", 300).toString();
  }

  /** The page calls handler with data through the bridge; the screen it starts is created. */
  private static ActivityController<Activity> fromPage(String handler, String data) throws Exception {
    WebActivity web = WebTest.web(WebTest.page("/melon/pages/home/lesson"));
    WebTest.call(web.webFragment, handler, data);
    // getNextStartedActivity takes the start request the bridge made off the shadow's queue. Its
    // component names the class, which Class.forName loads as Class<?> (hence the unchecked cast).
    // The class is then built with that same intent, so the page's extras arrive unchanged, and
    // setup() runs create, start and resume.
    Intent next = shadowOf(web).getNextStartedActivity();
    @SuppressWarnings("unchecked")
    Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
    return Robolectric.buildActivity(cls, next).setup();
  }

  /** Logs in, with the students and user info that Home and User keep before a page opens. */
  private static String signIn(String mobile, String pwd) throws Exception {
    String token = login(mobile, pwd);
    // commit() returns only once the values are stored, so the screen the page starts already
    // finds an empty student list and a user id of 1.
    RuntimeEnvironment.getApplication().getSharedPreferences("mxjy", 0).edit()
        .putString("student", "{\"data\":[]}").putString("baseInfo", "{\"id\":1}").commit();
    return token;
  }

  /** Opens a course from the page as the logged-in parent, once the free views are counted. */
  private static VideoActivity play(String mobile, String pwd, String course) throws Exception {
    signIn(mobile, pwd);
    VideoActivity a = (VideoActivity) fromPage("mxNativePlayCourse", course).get();
    // The screen fetches its free-view count after it opens. Waiting until freeViewCount equals
    // the parent's videoCount makes later steps start from a settled count. The target is whatever
    // videoCount holds at this moment, and noFreeViewLeft relies on that by changing it before and
    // after the call.
    waitFor(() -> a.freeViewCount == parent(mobile).get("videoCount").getAsInt());
    return a;
  }

  private static JsonObject parent(String mobile) {
    // This is a linear search by mobile. An unknown number fails the test with that number as the
    // message rather than returning null.
    for (com.google.gson.JsonElement p : server.db().getAsJsonArray("parents")) {
      if (mobile.equals(p.getAsJsonObject().get("mobile").getAsString())) return p.getAsJsonObject();
    }
    throw new AssertionError(mobile);
  }

  private static void seconds(int s) {
    // Idling for s seconds moves the simulated clock and runs every task due in that span, which
    // is how playback advances.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
  }

  /** The membership overlay's "continue" on the course player, or null. */
  private static View overlay(VideoActivity a) {
    return a.flRoot.findViewById(R.id.tv_shikan);
  }

  /** The address the player was given. */
  private static Object url(MxVideoPlayer p) throws Exception {
    // getDeclaredField sees only fields declared on the named class itself, so the lookup names
    // StandardGSYVideoPlayer rather than MxVideoPlayer. setAccessible lifts the access check
    // before the value is read from the player.
    Field f = StandardGSYVideoPlayer.class.getDeclaredField("mUrl");
    f.setAccessible(true);
    return f.get(p);
  }

  private static boolean playing(MxVideoPlayer p) {
    // The shadow records which resource each drawable came from, so resource ids are compared
    // rather than images. The pause drawable means the player is running.
    return shadowOf(p.playPauseButton.getDrawable()).getCreatedFromResId() == R.drawable.pause;
  }

  private static String position(MxVideoPlayer p) {
    return ((TextView) p.findViewById(R.id.current)).getText().toString();
  }

  /** Job 1: a trial stops at 30 s under the overlay; "continue" spends a free view and plays on. */
  @Test
  public void trialStopsAtThirtySecondsAndAFreeViewUnlocksTheRest() throws Exception {
    VideoActivity a = play(PARENT, PARENT_PWD, course(1011, ""));
    MxVideoPlayer p = a.videoPlayer;
    seconds(29);
    assertNull(overlay(a));
    assertEquals(UrlUtils.host + "/files/trial-1011.mp4", url(p));
    // Five more seconds bring the total to 34 s, yet the clock reads 00:30 and playback is paused:
    // the trial halts at its limit.
    seconds(5);
    assertTrue(!playing(p));
    assertEquals("00:30", position(p));
    TextView more = a.flRoot.findViewById(R.id.tv_shikan);
    assertEquals("继续观看，还可免费看3个视频", more.getText().toString());
    waitFor(() -> parent(PARENT).getAsJsonObject("progress").has("1011")
        && parent(PARENT).getAsJsonObject("progress").get("1011").getAsInt() == 10);

    // Continue spends a free view, and the server's count drops from 3 to 2. The player switches
    // from the trial file to lesson-1011.mp4. Three seconds later the clock reads 00:33, so
    // playback resumes from the 30 s stop instead of restarting.
    more.performClick();
    waitFor(() -> a.fromVsc);
    assertEquals(2, parent(PARENT).get("videoCount").getAsInt());
    assertEquals(UrlUtils.host + "/files/lesson-1011.mp4", url(p));
    assertNull(overlay(a));
    seconds(3);
    assertTrue(playing(p));
    assertEquals("00:33", position(p));
  }

  /** The overlay's buttons: close leaves; open goes to the membership page (no membership is granted). */
  @Test
  public void overlayCloseLeavesAndOpenGoesToTheMembershipPage() throws Exception {
    VideoActivity a = play(PARENT, PARENT_PWD, course(1011, ""));
    seconds(31);
    a.flRoot.findViewById(R.id.iv_close).performClick();
    assertTrue(a.isFinishing());

    VideoActivity b = (VideoActivity) fromPage("mxNativePlayCourse", course(2011, "")).get();
    seconds(31);
    b.flRoot.findViewById(R.id.btn_open_vip).performClick();
    Intent vip = shadowOf(b).getNextStartedActivity();
    assertEquals(WebActivity.class.getName(), vip.getComponent().getClassName());
    assertTrue(vip.getStringExtra("url").contains("/melon/pages/vip/index?curIndex=0&token=" + com.norvira.app.global.MxApplication.token));
    assertTrue(b.isFinishing());
    // Neither close nor the membership button spent a view: the count is still the 3 this parent
    // starts with.
    assertEquals(3, parent(PARENT).get("videoCount").getAsInt());
  }

  /** The last free view is spent; then the overlay offers none, and a refused spend brings it back on play. */
  @Test
  public void noFreeViewLeft() throws Exception {
    // This parent starts with a single free view, and continue spends it.
    VideoActivity a = play(NEW_PARENT, "abc12345", course(1011, ""));
    seconds(31);
    a.flRoot.findViewById(R.id.tv_shikan).performClick();
    waitFor(() -> a.fromVsc);
    assertEquals(0, parent(NEW_PARENT).get("videoCount").getAsInt());

    VideoActivity b = play(NEW_PARENT, "abc12345", course(2011, ""));
    seconds(31);
    // With nothing left, the continue button stays in the tree but is INVISIBLE, so overlay(b) is
    // not null here.
    assertEquals(View.INVISIBLE, b.flRoot.findViewById(R.id.tv_shikan).getVisibility());

    // counted 1 when the screen opened, spent elsewhere before "continue"
    parent(NEW_PARENT).addProperty("videoCount", 1);
    VideoActivity c = play(NEW_PARENT, "abc12345", course(2012, ""));
    // play waits for freeViewCount to equal the current videoCount. The count is therefore raised
    // to 1 before the screen opens and lowered to 0 only afterwards, leaving a screen that expects
    // one view while the server holds none.
    parent(NEW_PARENT).addProperty("videoCount", 0);
    seconds(31);
    c.flRoot.findViewById(R.id.tv_shikan).performClick();
    waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    assertNull(overlay(c));
    assertEquals(UrlUtils.host + "/files/trial-2012.mp4", url(c.videoPlayer));
    c.videoPlayer.findViewById(R.id.play_pause).performClick();
    seconds(1);
    assertNotNull(overlay(c));
    assertTrue(!playing(c.videoPlayer));
  }

  /** The page's "A,B" address is the server's encoding: the course plays it whole, with no trial stop. */
  @Test
  public void unlockedCoursePlaysTheDecodedServerAddress() throws Exception {
    String token = signIn(PARENT, PARENT_PWD);
    // The spend is made directly with OkHttp, using signIn's token, to obtain the address string
    // the server hands out for course 2012.
    Request spend = new Request.Builder().url(UrlUtils.host + "/courseCount/updateParentCourseCount").header("token", token)
        .post(RequestBody.create(MediaType.parse("application/json"), "{\"flag\":\"1\",\"id\":\"2012\",\"type\":\"2\"}")).build();
    String media;
    try (Response r = new OkHttpClient().newCall(spend).execute()) {
      media = new JSONObject(r.body().string()).getString("data");
    }
    // Passed in as vscMediaUrl, that string makes the screen play lesson-2012.mp4 at once. After
    // 40 s there is no overlay and the clock reads 00:40, past the 30 s a trial allows.
    VideoActivity a = (VideoActivity) fromPage("mxNativePlayCourse", course(2012, media)).get();
    assertEquals(UrlUtils.host + "/files/lesson-2012.mp4", url(a.videoPlayer));
    seconds(40);
    assertNull(overlay(a));
    assertEquals("00:40", position(a.videoPlayer));
  }

  /** An address that can't be played: the course player's error view and back, the plain player's hint. */
  @Test
  public void playErrors() throws Exception {
    // A main address not in the server's form makes the course screen show its error text, and the
    // error view's back arrow finishes the screen.
    VideoActivity a = (VideoActivity) fromPage("mxNativePlayCourse", course(1011, "not-encoded,x")).get();
    assertEquals(View.VISIBLE, a.tvPlayError.getVisibility());
    a.ivErrorBack.performClick();
    assertTrue(a.isFinishing());

    fromPage("mxNativePlayVideo", "{\"url\":\"lesson.mp4\",\"title\":\"t\"}");
    seconds(1);
    assertEquals("播放失败，请稍后重试",
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
  }

  /** Job 2: play and pause, the speed panel, a drag's seek with its dialog, the course's duration. */
  @Test
  public void playerControls() throws Exception {
    VideoActivity a = play(PARENT, PARENT_PWD, course(1011, ""));
    MxVideoPlayer p = a.videoPlayer;
    seconds(1);
    assertEquals("05:00", ((TextView) p.findViewById(R.id.total)).getText().toString());
    p.findViewById(R.id.play_pause).performClick();
    assertTrue(!playing(p));
    seconds(2);
    assertEquals("00:01", position(p));
    p.findViewById(R.id.play_pause).performClick();
    assertTrue(playing(p));

    p.findViewById(R.id.tv_speed).performClick();
    assertEquals(View.VISIBLE, p.speedLayout.getVisibility());
    // Once 1.5x is picked, the panel hides and only that speed is yellow. Two seconds at 1.5x add
    // 3 s, taking 00:01 to 00:04.
    p.speed15Text.performClick();
    assertEquals(View.INVISIBLE, p.speedLayout.getVisibility());
    assertEquals(a.getResources().getColor(R.color.yellow), p.speed15Text.getCurrentTextColor());
    assertEquals(Color.WHITE, p.speed10Text.getCurrentTextColor());
    seconds(2);
    assertEquals("00:04", position(p));

    // A fixed 1000 px width makes the drag's share exact. The 60 px move from x=100 to x=160 is 6%
    // of the width, and 6% of the 300 s duration is 18 s, so 00:04 + 18 s gives the 00:22 the seek
    // dialog shows.
    p.layout(0, 0, 1000, 500);
    long t = SystemClock.uptimeMillis();
    p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
    p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, 250, 0));
    TextView seekTime = ShadowDialog.getLatestDialog().findViewById(R.id.tv_current);
    assertEquals("00:22", seekTime.getText().toString());
    assertEquals(Color.WHITE, seekTime.getCurrentTextColor());
    p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 250, 0));
    assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    seconds(1);
    assertEquals("00:23", position(p));
  }

  /** Job 3: the page's url and title play full screen; the player's back leaves. */
  @Test
  public void plainVideoPlaysFullScreen() throws Exception {
    ActivityController<Activity> c = fromPage("mxNativePlayVideo",
        new JSONObject().put("url", UrlUtils.host + "/files/intro.mp4").put("title", "入学指南").toString());
    // The full-screen flag is read from the decor view, so window focus is delivered before the
    // screen is checked.
    NormalVideoActivity a = (NormalVideoActivity) c.windowFocusChanged(true).get();
    assertEquals(UrlUtils.host + "/files/intro.mp4", url(a.videoPlayer));
    assertEquals("入学指南", ((TextView) a.videoPlayer.findViewById(R.id.title)).getText().toString());
    assertTrue((a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    seconds(2);
    assertEquals("00:02", position(a.videoPlayer));
    a.videoPlayer.findViewById(R.id.play_pause).performClick();
    // Called directly with no SeekBar and fromUser true, as a drag to 50 would report it. The test
    // then only requires that back still finishes the screen.
    a.videoPlayer.onProgressChanged(null, 50, true);
    a.videoPlayer.getBackButton().performClick();
    assertTrue(a.isFinishing());
  }

  /** Job 4: the player above the page that "url" names. */
  @Test
  public void videoWebShowsItsPlayerAboveThePage() throws Exception {
    String page = UrlUtils.getWebUrl("/melon/pages/mine/school/index");
    VideoWebActivity a = Robolectric.buildActivity(VideoWebActivity.class, new Intent().putExtra("url", page)).setup().get();
    assertEquals(View.VISIBLE, a.detailPlayer.getVisibility());
    assertEquals(View.GONE, a.detailPlayer.getBackButton().getVisibility());
    // The fragment loads exactly the url extra, and its view is attached inside flContainer.
    assertEquals(page, shadowOf(a.webFragment.webView).getLastLoadedUrl());
    assertTrue(a.webFragment.getView().getParent() == a.flContainer);
  }
}
