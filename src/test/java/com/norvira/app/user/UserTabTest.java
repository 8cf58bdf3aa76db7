/*
 * Exercises MainActivity's user tab against the test server, for the seeded parent with two
 * students and for a new parent with none. open logs in, builds MainActivity with the "user" tab
 * extra and keeps the controller, activity and fragment in fields that the tests then read. Server
 * data is changed in server.db() and brought in by an event, a pause and resume, or a tap. Tests
 * cover the header and the student switch, the grade-change flag, membership, the activity banner
 * and its reports, the unread dot, teacher binding by class number, the poster share through a
 * proxied WeChat API, the entry pages, and an unreachable host.
 */
package com.norvira.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norvira.app.AppTest;
import com.norvira.app.R;
import com.norvira.app.bean.StudentListBean;
import com.norvira.app.event.StudentInfoChangeEvent;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.MainActivity;
import com.norvira.app.ui.activity.WebActivity;
import com.norvira.app.ui.fragment.UserFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import g.q.a.g.UrlUtils;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import mx.client.common.ui.widget.BindTeacherDialog;
import mx.client.common.ui.widget.StudentSwitchDialog;
import mx.client.common.ui.widget.TeacherCodeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user tab (issue 13): MainActivity opened on "user" for the seed parent with two students. */
public class UserTabTest extends AppTest {
  /**
   * Kept so that tests can pause and resume the activity to make the tab reload.
   */
  ActivityController<MainActivity> controller;
  MainActivity main;
  UserFragment user;
  /**
   * Set by onStudentPosted, and only after a test registers this object on EventBus.
   */
  StudentListBean.DataBean posted;

  /** The tab as Splash or a push opens it (extra tab=user), once the subjects show their teachers. */
  void open() throws Exception {
    open(PARENT, PARENT_PWD);
    // Waits until the second subject carries its teacher, so every test starts with the subjects'
    // teachers loaded.
    waitFor(() -> "王老师".equals(user.subjects.get(1).getTearcherName()));
  }

  void open(String mobile, String pwd) throws Exception {
    login(mobile, pwd);
    Application app = RuntimeEnvironment.getApplication();
    controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tab", "user")).setup();
    main = controller.get();
    // The cast relies on the "user" extra selecting the user fragment.
    user = (UserFragment) main.current;
    waitFor(() -> user.baseInfo != null && user.subjects != null);
  }

  @Subscribe
  public void onStudentPosted(StudentListBean.DataBean student) {
    posted = student;
  }

  static String text(TextView view) {
    return view.getText().toString();
  }

  /** The page the last tap opened in WebActivity. */
  String openedPage() {
    // Each call takes one intent off the queue, so consecutive taps are read in the order they
    // were made; anything but WebActivity fails the check.
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
    return intent.getStringExtra("url");
  }

  View cell(int position, int id) {
    // Id 0 returns the whole row. A position without a bound view holder gives null here and would
    // throw.
    View item = user.rvUserHomeWork.findViewHolderForAdapterPosition(position).itemView;
    return id == 0 ? item : item.findViewById(id);
  }

  void switchToSecondStudent() {
    click(user.rlUserChange);
    StudentSwitchDialog dialog = (StudentSwitchDialog) ShadowDialog.getLatestDialog();
    // Item 1 is the second student in the switch list.
    shadowOf((ListView) dialog.findViewById(R.id.lv_students)).performItemClick(1);
    click(dialog.findViewById(R.id.btn_student_confirm));
    waitFor(() -> text(user.tvUserName).equals("李小红"));
  }

  @Test
  public void headerShowsTheSelectedStudentAndSwitchesToAnother() throws Exception {
    open();
    assertEquals("李小明", text(user.tvUserName));
    // The grade label combines the grade name with the start year, as in "一年级(2025级)".
    assertEquals("一年级(2025级)", text(user.tvUserGrade));
    assertEquals("实验小学", text(user.tvUserSchool));
    assertEquals(View.GONE, user.ivUserCompleteInfo.getVisibility());
    assertEquals(View.VISIBLE, user.rlUserChange.getVisibility());

    // Registered before the switch, so the student that the switch posts is caught in posted.
    EventBus.getDefault().register(this);
    switchToSecondStudent();
    assertEquals(2, posted.getId());
    // The switch is saved on the server: the second student now has selectStatus 1.
    assertEquals(1, server.db().getAsJsonArray("students").get(1).getAsJsonObject().get("selectStatus").getAsInt());
    assertEquals("三年级(2023级)", text(user.tvUserGrade));
    assertEquals(View.VISIBLE, user.ivUserCompleteInfo.getVisibility());
  }

  @Test
  public void headerShowsTheMobileWithoutStudents() throws Exception {
    open(NEW_PARENT, "abc12345");
    // Without students, the header shows the mobile number in place of a name.
    waitFor(() -> text(user.tvUserName).equals(NEW_PARENT));
    assertEquals(View.VISIBLE, user.ivUserCompleteInfo.getVisibility());
    assertEquals(View.GONE, user.llSchoolInfo.getVisibility());
    assertEquals(View.GONE, user.rlUserChange.getVisibility());
    assertFalse(user.subjects.get(0).getEnable());
  }

  /** The flag the study tab reads: raised by a switch to a student of another grade; a plain reload is no change. */
  @Test
  public void gradeChangeFlagFollowsTheSelectedStudent() throws Exception {
    // The flag is a static that lives across tests, so it is cleared before the tab opens.
    MxApplication.gradeChanged = false;
    open();
    switchToSecondStudent();
    assertTrue(MxApplication.gradeChanged);

    MxApplication.gradeChanged = false;
    // The reference is kept so the reload can be detected by the list being replaced; the flag
    // stays false because the selected student's grade does not change.
    List<StudentListBean.DataBean> before = user.students;
    EventBus.getDefault().post(new StudentInfoChangeEvent());
    waitFor(() -> user.students != before);
    assertFalse(MxApplication.gradeChanged);
  }

  @Test
  public void studentInfoChangeReloadsTheTab() throws Exception {
    open();
    // The first student is renamed on the server, and the event has to reload the header.
    server.db().getAsJsonArray("students").get(0).getAsJsonObject().addProperty("studentName", "李明");
    EventBus.getDefault().post(new StudentInfoChangeEvent());
    waitFor(() -> text(user.tvUserName).equals("李明"));
  }

  @Test
  public void membershipShowsTheServersAnswerAndOpensTheMembershipPage() throws Exception {
    open();
    assertEquals(View.VISIBLE, user.ivUserOpenVip.getVisibility());
    assertEquals(View.GONE, user.ivUserVipCrown.getVisibility());
    assertEquals(View.INVISIBLE, user.tvExpiredTime.getVisibility());

    click(user.clUserXueba);
    // The membership page gets curIndex=0 and the current token.
    assertTrue(openedPage().endsWith("/melon/pages/vip/index?curIndex=0&token=" + MxApplication.token));
    // The third benefit opens the same page with curIndex=2.
    click(user.llUserVipDesc.getChildAt(2));
    assertTrue(openedPage().contains("vip/index?curIndex=2&"));
    // the open button sits in the floating title, which shows once the header scrolls away
    click(user.ivUserOpenVip);
    // The open button is in the floating title, so this first tap starts nothing.
    assertNull(shadowOf(main).getNextStartedActivity());
    // Scrolls far enough to move the header out of view, which shows the title.
    user.scrollView.scrollTo(0, 10000);
    assertEquals(View.VISIBLE, user.llUserTitle.getVisibility());
    click(user.ivUserOpenVip);
    assertTrue(openedPage().contains("vip/index?curIndex=0&"));
  }

  /** Nothing here sells membership: a member's answer is given to the tab by the test. */
  @Test
  public void memberStateFollowsTheAnswer() throws Exception {
    open();
    // A member's answer: the expiry "2030-05-01 12:00:00" is shown by its date part followed by
    // "到期".
    user.handleMemberInfo("{\"code\":\"000000\",\"data\":{\"id\":7,\"expiredTime\":\"2030-05-01 12:00:00\"}}");
    assertEquals(View.VISIBLE, user.ivUserVipCrown.getVisibility());
    assertEquals(View.VISIBLE, user.ivUserTitleVip.getVisibility());
    assertEquals(View.GONE, user.ivUserOpenVip.getVisibility());
    assertEquals("2030-05-01到期", text(user.tvExpiredTime));
    // an expiry that is no date keeps the last one shown
    user.handleMemberInfo("{\"code\":\"000000\",\"data\":{\"id\":7,\"expiredTime\":\"soon\"}}");
    assertEquals("2030-05-01到期", text(user.tvExpiredTime));
    // data null puts back the non-member state.
    user.handleMemberInfo("{\"code\":\"000000\",\"data\":null}");
    assertEquals(View.GONE, user.ivUserVipCrown.getVisibility());
    assertEquals(View.VISIBLE, user.ivUserOpenVip.getVisibility());
  }

  List<String> bannerReports() {
    // Keeps log entries with event "1156" as "spm/activityId". Every entry has to carry an "event"
    // field, or getAsString is called on null.
    return server.logs().stream().map(JsonElement::getAsJsonObject).filter(o -> o.get("event").getAsString().equals("1156"))
        .map(o -> o.get("spm").getAsString() + "/" + o.getAsJsonObject("scm").get("activityId").getAsString())
        .collect(Collectors.toList());
  }

  @Test
  public void activityBannerRotatesReportsEachActivityOnceAndOpensIt() throws Exception {
    open();
    assertEquals(View.VISIBLE, user.rrlBannerContainer.getVisibility());
    assertEquals(2, user.banner.getRealCount());
    waitFor(() -> bannerReports().size() == 1);
    // Each 4 seconds of main-looper time has to move the banner to another item.
    for (int i = 0; i < 2; i++) {
      int item = user.banner.getCurrentItem();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
      assertTrue(item != user.banner.getCurrentItem());
    }
    // Two reports after two turns, and still two 300 ms later: each activity is reported once, as
    // belt slot 0/activity 3 and slot 1/activity 4.
    waitFor(() -> bannerReports().size() == 2);
    Thread.sleep(300);
    assertEquals(List.of("me.belt.0.0/3", "me.belt.0.1/4"), bannerReports());

    // The ViewPager2's first child is its RecyclerView, whose holder for the current item is
    // tapped.
    RecyclerView pages = (RecyclerView) user.banner.getViewPager2().getChildAt(0);
    click(pages.findViewHolderForAdapterPosition(user.banner.getCurrentItem()).itemView);
    assertEquals(UrlUtils.htmlHost + "/melon/pages/home/lesson", openedPage());
  }

  @Test
  public void messageDotFollowsUnreadMessages() throws Exception {
    open();
    waitFor(() -> user.msgIndicator.getVisibility() == View.VISIBLE);
    server.db().getAsJsonArray("messages").get(0).getAsJsonObject().addProperty("read", true);
    controller.pause().resume();
    waitFor(() -> user.msgIndicator.getVisibility() == View.INVISIBLE);
  }

  @Test
  public void subjectGridBindsATeacherByClassNumber() throws Exception {
    open();
    assertEquals(3, user.rvUserHomeWork.getAdapter().getItemCount());
    assertEquals("未关联老师", text((TextView) cell(0, R.id.tv_subject_teacher)));
    // The second subject already has a teacher, so it shows no bind button, and tapping its row
    // opens the work wall for subjectId 2 and classId 1.
    assertEquals(View.GONE, cell(1, R.id.btn_bind_teacher).getVisibility());
    click(cell(1, 0));
    assertEquals("https://app.study-site.example/melon/pages/teacher/workWall?subject=数学&subjectId=2&classId=1&token="
        + MxApplication.token, openedPage());

    // Class number 100002 matches subject 0: the code dialog closes and a bind confirmation
    // replaces it.
    TeacherCodeDialog codeDialog = askClassNumber(0, "100002");
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindTeacherDialog);
    assertFalse(codeDialog.isShowing());
    click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind_teacher_confirm));
    waitFor(() -> "张老师".equals(user.subjects.get(0).getTearcherName()));
    assertEquals("关联成功", ShadowToast.getTextOfLatestToast());
    // Confirming adds class 2 to the first student's classes.
    assertEquals("[1,2]", server.db().getAsJsonArray("students").get(0).getAsJsonObject().get("classes").toString());
    assertEquals("张老师", text((TextView) cell(0, R.id.tv_subject_teacher)));
  }

  /** Taps "bind" on a subject and enters a class number. */
  TeacherCodeDialog askClassNumber(int position, String number) {
    click(cell(position, R.id.btn_bind_teacher));
    TeacherCodeDialog dialog = (TeacherCodeDialog) ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.et_teacher_code)).setText(number);
    click(dialog.findViewById(R.id.btn_teacher_code_next));
    return dialog;
  }

  @Test
  public void teacherBindingErrors() throws Exception {
    open();
    // An unknown class number shows the error inside the code dialog.
    TextView error = askClassNumber(0, "999999").findViewById(R.id.tv_teacher_code_error);
    waitFor(() -> error.getVisibility() == View.VISIBLE);
    assertEquals("班级不存在，请核对老师给的班级号", text(error));
    // a class of another subject
    TeacherCodeDialog dialog = askClassNumber(0, "100001");
    waitFor(() -> text(dialog.findViewById(R.id.tv_teacher_code_error)).equals("请输入语文老师的教学编号"));
    assertTrue(dialog.isShowing());
    // the server refuses the join: the confirmation stays open with its message
    askClassNumber(0, "100002");
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindTeacherDialog);
    Dialog confirm = ShadowDialog.getLatestDialog();
    JsonArray classes = server.db().getAsJsonArray("students").get(0).getAsJsonObject().getAsJsonArray("classes");
    // The student is put into class 2 before confirming, so the server refuses the join, and the
    // confirmation stays open with the refusal's toast.
    classes.add(2);
    click(confirm.findViewById(R.id.btn_bind_teacher_confirm));
    waitFor(() -> "已加入该班级".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(confirm.isShowing());
  }

  @Test
  public void infoPopupSharesThePosterToWeChat() throws Exception {
    open();
    // the served SDK refuses here (no WeChat app installed: its signature check fails), so the request is kept on the way
    List<Object> sent = new CopyOnWriteArrayList<>();
    // The proxy records each sendReq argument and then calls the same method on the original API,
    // so the real call still happens.
    IWXAPI sdk = MxApplication.wxApi;
    MxApplication.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
        (proxy, method, args) -> {
          if (method.getName().equals("sendReq")) sent.add(args[0]);
          return method.invoke(sdk, args);
        });
    click(cell(0, R.id.btn_bind_teacher));
    // The bind tap fetches the QR address that the poster needs.
    waitFor(() -> user.qrCodeUrl != null);
    // The help link opens a popup, and its WeChat row starts the share.
    click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_teacher_code_help));
    click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.ll_open_wechat));
    waitFor(() -> !sent.isEmpty() && !user.loadingDialog.isShowing());
    SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
    // The poster goes to a chat session with non-empty image bytes.
    assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
  }

  @Test
  public void entriesOpenTheirPages() throws Exception {
    open();
    // Every entry opens a page under htmlHost's "/melon/pages/".
    String host = UrlUtils.htmlHost + "/melon/pages/";
    click(user.llUserStudentInfo);
    assertEquals(host + "mine/children/children", openedPage());
    click(user.llUserMessage);
    assertEquals(host + "mine/message/message", openedPage());
    click(user.llUserSetting);
    assertEquals(host + "setting/index", openedPage());
    click(user.llUserOpinion);
    assertEquals(host + "feedback/feedback", openedPage());
  }

  /** The switch shows from the cached list while the student list fails (offline): a tap opens nothing. */
  @Test
  public void switchTappedBeforeTheStudentList() throws Exception {
    open();
    // Nothing listens on port 1 here, so every request fails; a fresh MainActivity then loads the
    // tab without a student list.
    UrlUtils.host = "http://127.0.0.1:1";
    Application app = RuntimeEnvironment.getApplication();
    user = (UserFragment) Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tab", "user"))
        .setup().get().current;
    settle();
    // The switch row shows from the cached list, but the tap opens no switch dialog.
    assertEquals(View.VISIBLE, user.rlUserChange.getVisibility());
    click(user.rlUserChange);
    assertFalse(ShadowDialog.getLatestDialog() instanceof StudentSwitchDialog);
  }

  /** A class list refused without data (the selected student was removed elsewhere) keeps the subjects as they were. */
  @Test
  public void classListRefusalKeepsTheSubjects() throws Exception {
    open();
    // The selected student is removed, so the reload's class-list request is refused without data,
    // and the earlier teachers have to remain.
    server.db().getAsJsonArray("students").remove(0);
    controller.pause().resume();
    settle();
    assertEquals("王老师", user.subjects.get(1).getTearcherName());
  }

  /** The QR address could not be fetched (offline): opening the poster share ends its loading, nothing is sent. */
  @Test
  public void posterWithoutQrCodeEndsTheLoading() throws Exception {
    open();
    // The host is unreachable, so the QR address cannot be fetched; the share still has to close
    // its loading dialog with qrCodeUrl left null.
    UrlUtils.host = "http://127.0.0.1:1";
    click(cell(0, R.id.btn_bind_teacher));
    settle();
    click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_teacher_code_help));
    click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.ll_open_wechat));
    waitFor(() -> !user.loadingDialog.isShowing());
    assertNull(user.qrCodeUrl);
  }
}
