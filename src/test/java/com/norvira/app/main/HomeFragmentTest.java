/*
 * Checks MainActivity's home tab against the test server. Each test edits server.db() before
 * home() or start(null) opens the screen, then waits for replies. It reads the views, the "mxjy"
 * preferences through the inherited pref and prefs, the started screen through next(), and the
 * tracking ids through tracked. The empty-store and unreachable-host tests show which defaults
 * stay when replies carry nothing or fail.
 */
package com.norvira.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvira.app.R;
import com.norvira.app.bean.MemberInfoBean;
import com.norvira.app.bean.StudentListBean;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.fragment.HomeFragment;

import common.app.core.ui.widget.PosterDialog;
import g.q.a.g.JsonUtils;
import g.q.a.g.UrlUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 11, jobs 2-5: the home tab's data, entries, poster and student switch. */
public class HomeFragmentTest extends MainTest {

  @Test
  public void homeDataIsShownAndSaved() throws Exception {
    // The login gives the token that the direct upload below needs.
    token = login(PARENT, PARENT_PWD);
    // a Lottie animation as the scan icon, and four weak points for the first student
    RequestBody file = RequestBody.create(MediaType.parse("application/json"),
        "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}");
    Request upload = new Request.Builder().url(UrlUtils.host + "/app/upload").header("token", token).post(
        new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "scan.json", file).build()).build();
    // The upload reply's data field becomes the home_scan config value.
    String lottie = new JSONObject(new OkHttpClient().newCall(upload).execute().body().string()).getString("data");
    JsonObject db = server.db(), icon = new JsonObject();
    icon.addProperty("functionKey", "home_scan");
    icon.addProperty("functionValue", lottie);
    db.getAsJsonArray("homeConfig").add(icon);
    JsonArray points = db.getAsJsonArray("knowledgePoints");
    // Ids 13 and 14 copy point 1 and each count one wrong answer for the first student, so there
    // are more weak points than the tab shows.
    for (int id = 13; id <= 14; id++) {
      JsonObject point = points.get(1).getAsJsonObject().deepCopy();
      point.addProperty("ekpId", id);
      points.add(point);
      db.getAsJsonArray("students").get(0).getAsJsonObject().getAsJsonObject("wrong").addProperty("" + id, 1);
    }
    HomeFragment home = home();
    // The animation and the weak-point rows come from separate replies, so the test waits for
    // both.
    waitFor(() -> home.ivScan.getComposition() != null && home.llHomeKnowledgePointContainer.getChildCount() > 0);
    assertEquals("陪孩子每天进步一点点", home.tvHomeTitle.getText().toString());
    assertEquals("陪孩子每天进步一点点", home.tvTitle.getText().toString());
    assertEquals("<b>同步</b>课堂", MxApplication.courseName);
    // The learn time and learn count are joined as 12/86.
    assertEquals("12/86", home.tvHomeLearnTime.getText() + "/" + home.tvHomeLearnCount.getText());
    assertTrue(pref("student").contains("李小红") && pref("config").contains("batchJob") && pref("baseInfo").contains(PARENT));
    assertEquals(1, JsonUtils.fromJson(pref("currentStudent"), StudentListBean.DataBean.class).getId());
    // The default true means an absent key fails, so false must have been stored.
    assertFalse(prefs().getBoolean("vip", true));
    // at most three weak points, the most often wrong first; a tap opens one of its courses
    assertEquals(3, home.llHomeKnowledgePointContainer.getChildCount());
    View first = home.llHomeKnowledgePointContainer.getChildAt(0);
    assertEquals("20以内进位加法", ((android.widget.TextView) first.findViewById(R.id.tv_point)).getText().toString());
    first.performClick();
    // Tapping the first row opens a lesson page with lessonId 201.
    assertTrue(next().startsWith("WebActivity " + UrlUtils.getWebUrl("/melon/pages/lesson/sync?lessonId=201&typeId=201")));
    // the activity banner opens its page
    assertEquals(View.VISIBLE, home.ivHomeActivity.getVisibility());
    click(home.ivHomeActivity);
    assertEquals("WebActivity " + UrlUtils.getWebUrl("/melon/pages/calc/index"), next());
    tracked("1157");
  }

  @Test
  public void entriesOpenTheirPages() throws Exception {
    home();
    // The camera permission lets the scan entry open QrCodeActivity.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    int[] ids = {R.id.cl_home_calculate, R.id.cl_home_english, R.id.cl_home_language, R.id.iv_home_home_work,
        R.id.iv_home_wrong_topic, R.id.ll_home_edu_anal, R.id.ll_home_listen, R.id.ll_learn_info};
    String[] pages = {"calc/index", "training/index", "chinese/index", "proofReading/index", "wrongTopic/list",
        "analysis/index", "listen/list", "analysis/index"};
    // ids and pages are paired by index; both the edu-analysis and learn-info entries open
    // analysis/index.
    for (int i = 0; i < ids.length; i++) {
      click(main.findViewById(ids[i]));
      assertEquals("WebActivity " + UrlUtils.getWebUrl("/melon/pages/" + pages[i]), next());
    }
    click(main.findViewById(R.id.ll_home_check));
    // next() reports the class and a null url for screens started without one.
    assertEquals("CheckHomeWorkActivity null", next());
    click(main.findViewById(R.id.ll_home_scan));
    assertEquals("QrCodeActivity null", next());
    tracked("1124");
  }

  /** The poster after the upgrade check; a close, then at the next start a click, counted and sent back. */
  @Test
  public void posterAfterUpgradeCheckCountsCloseAndClick() throws Exception {
    // With buildCode 0 on the upgrade record, the check is followed by the poster.
    server.db().getAsJsonObject("upgrade").addProperty("buildCode", 0);
    home();
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof PosterDialog);
    Dialog first = ShadowDialog.getLatestDialog();
    // Closing counts as one click on the server.
    first.findViewById(R.id.iv_poster_close).performClick();
    waitFor(() -> pref("poster").contains("\"closed\":1"));
    assertEquals(1, server.db().getAsJsonArray("posters").get(0).getAsJsonObject().get("clicks").getAsInt());
    tracked("1170");
    // next start: the closed poster was seen lately, so the server offers the second one
    controller.pause().stop().destroy();
    home();
    // Waits for a dialog other than the first poster, the second one.
    waitFor(() -> ShadowDialog.getLatestDialog() != first);
    ShadowDialog.getLatestDialog().findViewById(R.id.iv_poster).performClick();
    assertEquals("WebActivity " + UrlUtils.getWebUrl("/melon/pages/vip/index"), next());
    waitFor(() -> pref("poster").contains("\"existClick\":1"));
    tracked("1171");
    // Poster 1's closed record is kept beside poster 2's click.
    assertTrue(pref("poster").contains("\"id\":1,\"closed\":1"));
  }

  @Test
  public void posterAudienceRule() throws Exception {
    HomeFragment home = home();
    // The cases trace the rule: audience 1 shows to member 5, audience 2 only to member 0 or no
    // info, audience 3 to member 5 but not to no info, audience 4 not to member 0, and an empty
    // image never shows.
    assertTrue(shows(home, 1, 5, "p.png"));
    assertFalse(shows(home, 2, 5, "p.png"));
    assertTrue(shows(home, 2, 0, "p.png"));
    assertTrue(shows(home, 2, null, "p.png"));
    assertFalse(shows(home, 3, null, "p.png"));
    assertTrue(shows(home, 3, 5, "p.png"));
    assertFalse(shows(home, 4, 0, "p.png"));
    assertFalse(shows(home, 1, 0, ""));
  }

  /** Whether a poster for that audience shows to a user with that membership id (null: not loaded). */
  private static boolean shows(HomeFragment home, int pushObject, Integer member, String img) {
    home.memberInfo = member == null ? null : JsonUtils.fromJson("{\"id\":" + member + "}", MemberInfoBean.DataBean.class);
    Dialog before = ShadowDialog.getLatestDialog();
    home.parsePoster("{\"code\":\"000000\",\"data\":{\"id\":9,\"imgUrl\":\"" + img + "\",\"pushObject\":" + pushObject + "}}");
    // A new latest dialog means parsePoster showed one.
    return ShadowDialog.getLatestDialog() != before;
  }

  @Test
  public void studentSwitchReloadsForThatStudent() throws Exception {
    HomeFragment home = home();
    // The second entry of the stored student list is switched to.
    StudentListBean.DataBean second = JsonUtils.fromJson(pref("student"), StudentListBean.class).getData().get(1);
    // Posting the bean on EventBus is the switch itself.
    EventBus.getDefault().post(second);
    waitFor(() -> home.llHomeNotEnough.getVisibility() == View.VISIBLE);
    settle(); // the learn time comes in its own reply
    assertEquals("0", home.tvHomeLearnTime.getText().toString());
    // The fragment now holds the second student's id 2 and grade 6.
    assertEquals(2, home.studentId);
    assertEquals(6, home.gradeId);
  }

  @Test
  public void emptyAnswersKeepTheDefaults() throws Exception {
    JsonObject db = server.db();
    // With config, activities and students emptied, every home reply carries nothing to show.
    db.remove("homeConfig");
    db.remove("config");
    db.add("activities", new JsonArray());
    db.add("students", new JsonArray());
    start(null);
    // fragments[0] is the home tab.
    HomeFragment home = (HomeFragment) main.fragments[0];
    settle();
    assertEquals("积累 巩固", home.tvHomeTitle.getText().toString());
    assertEquals(View.INVISIBLE, home.ivHomeActivity.getVisibility());
    assertEquals(0, home.studentId);
    assertEquals("0", home.tvHomeLearnTime.getText().toString());
    assertTrue(pref("student").contains("\"data\":[]"));
    assertFalse(prefs().contains("currentStudent") || prefs().contains("config"));
    // The banner stays invisible, and a click on it starts nothing.
    click(home.ivHomeActivity);
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  @Test
  public void failedAnswersKeepTheDefaults() throws Exception {
    token = login(PARENT, PARENT_PWD);
    // The host is set after login, so the token exists but every home request fails.
    UrlUtils.host = "http://127.0.0.1:1";
    start(null);
    HomeFragment home = (HomeFragment) main.fragments[0];
    settle();
    assertEquals("积累 巩固", home.tvHomeTitle.getText().toString());
    assertEquals("0", home.tvHomeLearnTime.getText().toString());
    // None of these preferences are stored when their requests fail.
    assertFalse(prefs().contains("student") || prefs().contains("baseInfo") || prefs().contains("vip"));
    // the failed upgrade check still ends in the poster request, which fails too: no dialog
    assertNull(ShadowDialog.getLatestDialog());
  }
}
