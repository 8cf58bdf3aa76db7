/*
 * Drives CheckHomeWorkActivity against the server's seeded data after a login and a tap on the
 * home entry, then checks what the screen shows and which screens it starts. The tests cover the
 * recent-correction panel and its links, the paged example popup, the empty panel, asking for a
 * student and reloading once one is added, and the membership gate in front of the camera.
 */
package com.norvira.app.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvira.app.R;
import com.norvira.app.event.AddStudentEvent;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.AddStudentDialogActivity;
import com.norvira.app.ui.activity.CheckHomeWorkActivity;
import com.norvira.app.ui.activity.MainActivity;
import com.norvira.app.ui.activity.MxCameraActivity;
import com.norvira.app.ui.activity.WebActivity;
import g.q.a.f.c.MemberDialog;
import java.time.Duration;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The teacher check (issue 15), opened from the home tab's entry as the app opens it. */
public class CheckHomeWorkTest extends ScreenTest {

  /**
   * Under Robolectric the home tap only records an intent. The activity is then built from that
   * intent, so it starts as the app would have started it.
   */
  static CheckHomeWorkActivity openFromHome(String mobile, String pwd) throws Exception {
    MainActivity main = home(mobile, pwd);
    click(main.findViewById(R.id.ll_home_check));
    return Robolectric.buildActivity(CheckHomeWorkActivity.class, started(main, CheckHomeWorkActivity.class)).setup().get();
  }

  static String nextUrl(android.app.Activity a) {
    // Returns the url extra of the WebActivity intent that started(...) returns for this screen.
    return started(a, WebActivity.class).getStringExtra("url");
  }

  @Test
  public void showsTheRecentCorrectionHistoryAndTheExample() throws Exception {
    CheckHomeWorkActivity check = openFromHome(PARENT, PARENT_PWD);
    // The panel becomes visible only once the correction reply has been applied, so the texts are
    // read after that.
    waitFor(() -> check.llHasRecent.getVisibility() == View.VISIBLE);
    assertEquals("数学练习册", check.tvBookName.getText().toString());
    assertEquals("第三单元测试", check.tvPaperName.getText().toString());
    click(check.llHasRecent);
    assertTrue(nextUrl(check).endsWith("/melon/pages/teacherProof/detail?workId=1"));
    click(check.tvTitleRight2);
    assertTrue(nextUrl(check).endsWith("/melon/pages/teacherProof/record"));

    click(check.ivExample);
    View popup = topWindow();
    TextView page = popup.findViewById(R.id.tv_example_page), next = popup.findViewById(R.id.btn_example_next);
    // The popup opens on page 1 and each tap on next moves one page forward. On page 3 the button
    // shows the finish text, and one more tap closes the popup.
    click(next);
    assertEquals("2", page.getText().toString());
    click(next);
    assertEquals("3", page.getText().toString());
    assertEquals("完成", next.getText().toString());
    click(next);
    assertTrue(popup.getParent() == null || !popup.isAttachedToWindow());
  }

  @Test
  public void aCorrectionOfStatusOneShowsTheEmptyPanel() throws Exception {
    // Changing the first seeded correction before the screen loads makes its reply carry status 1.
    server.db().getAsJsonArray("corrections").get(0).getAsJsonObject().addProperty("status", 1);
    CheckHomeWorkActivity check = openFromHome(PARENT, PARENT_PWD);
    waitFor(() -> check.llNoRecent.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, check.llHasRecent.getVisibility());
  }

  @Test
  public void withoutAStudentAsksForOneAndReloadsWhenAdded() throws Exception {
    CheckHomeWorkActivity check = openFromHome(NEW_PARENT, "abc12345");
    // NEW_PARENT has no students, so opening the screen starts the add-student screen.
    started(check, AddStudentDialogActivity.class);
    // the add-student screen added a child for this parent (here: the seed's second child moves over)
    JsonObject child = server.db().getAsJsonArray("students").get(1).getAsJsonObject();
    child.addProperty("parentId", 2);
    child.addProperty("selectStatus", 1);
    // An event carrying 2 makes the screen reload and pick the moved child, id 2, as the current
    // student. An event carrying 1 closes the screen.
    EventBus.getDefault().post(new AddStudentEvent(2));
    waitFor(() -> check.currentStudent != null);
    assertEquals(2, check.currentStudent.getId());
    EventBus.getDefault().post(new AddStudentEvent(1));
    assertTrue(check.isFinishing());
  }

  @Test
  public void aNonMemberIsOfferedMembership() throws Exception {
    CheckHomeWorkActivity check = openFromHome(NEW_PARENT, "abc12345");
    click(check.findViewById(R.id.check_upload_homework));
    // The offer dialog appears only after the member check has replied, so the test waits for it.
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof MemberDialog);
    click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_member));
    assertTrue(nextUrl(check).endsWith("/melon/pages/vip/index?curIndex=0&token=" + MxApplication.token));
  }

  /** Membership is a purchase: here the test alone answers that the user is a member. */
  @Test
  public void aMemberGoesOnToTheCameraOnceItIsAllowed() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    // Only the member info url gets a success code with data; for every other url answer returns
    // null.
    answer(url -> url.endsWith("/member/getMemberInfo") ? "{\"code\":\"000000\",\"data\":{\"id\":5}}" : null);
    CheckHomeWorkActivity check = openFromHome(PARENT, PARENT_PWD);
    waitFor(() -> check.vip);
    click(check.findViewById(R.id.check_upload_homework));
    // The main looper is advanced 700 ms so that anything the tap posted with a delay has run
    // before the camera intent is checked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    started(check, MxCameraActivity.class);
    assertTrue(!(ShadowDialog.getLatestDialog() instanceof MemberDialog));
  }
}
