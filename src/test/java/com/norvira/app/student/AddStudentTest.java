/*
 * Drives the two ways of adding a student against the test server: the full-screen form that
 * follows the login of a parent without a student, and the dialog screen opened from
 * check-homework on the home tab. Tests fill fields, choose picker entries by index and submit,
 * then compare what the server stored last with the lists the screen loaded. Others check the
 * submit button's rules, skipping, an add reply that is no result, and how the year picker behaves
 * after the grade list fails offline.
 */
package com.norvira.app.student;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvira.app.R;
import com.norvira.app.web.WebTest;
import com.norvira.app.global.MxApplication;
import com.norvira.app.login.FlowTest;
import com.norvira.app.ui.activity.*;
import com.norvira.app.ui.fragment.HomeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddStudentTest extends FlowTest {

  /** The student the server added last, as it stored what the app sent. */
  JsonObject added() {
    // The last entry is the newest only because an add appends to the array; on an empty array,
    // get(-1) throws.
    JsonArray students = server.db().getAsJsonArray("students");
    return students.get(students.size() - 1).getAsJsonObject();
  }

  /** A parent without a student logs in and is asked for one; the child is added and the main screen opens. */
  @Test
  public void firstChild() {
    LoginActivity login = start();
    click(login, R.id.tv_right);
    login.pwdFragment.etMobile.setText(NEW_PARENT);
    login.pwdFragment.etPwd.setText("abc12345");
    click(login.pwdFragment.btnLogin);
    AddStudentActivity add = next(AddStudentActivity.class);
    // The year picker needs the loaded options, so the test waits for them before choosing.
    waitFor(() -> add.yearOptions != null);
    add.etAddName.setText("小明");
    click(add.llCheckGirl);
    click(add.llAddSelectYear);
    pick(1);
    click(add.llAddSelectRelationship);
    pick(0);
    assertEquals("妈妈", add.tvAddRelationship.getText().toString());
    click(add.btnAddStudent);
    next(MainActivity.class);
    JsonObject st = added();
    assertEquals("小明", st.get("studentName").getAsString());
    assertEquals(2, st.get("studentGender").getAsInt());
    assertEquals(2, st.get("relationType").getAsInt());
    assertEquals(add.gradeList.get(1).getAppExamGradeDto().getId(), st.get("gradeId").getAsInt());
    assertEquals(add.gradeList.get(1).getYear(), st.get("startSchoolYear").getAsInt());
    assertTrue(app.getSharedPreferences("mxjy", 0).getString("currentStudent", "").contains("小明"));
    assertTrue(app.getSharedPreferences("mxjy", 0).getString("student", "").contains("小明"));
    assertTrue(MxApplication.gradeChanged);
    MxApplication.gradeChanged = false; // a static: the next test starts without the flag
  }

  /** The add-student screen as the login screen opens it for a parent without a student. */
  AddStudentActivity addScreen() {
    // Built directly with a plain intent, after each test's own login, rather than reached through
    // the login screen.
    return Robolectric.buildActivity(AddStudentActivity.class, new Intent(app, AddStudentActivity.class)).setup().get();
  }

  /** Submit waits for a name, a year and a relationship; skip goes on without a child. */
  @Test
  public void submitRuleAndSkip() throws Exception {
    login(NEW_PARENT, "abc12345");
    // The count is taken first so that the skip can be shown to add no student.
    int students = server.db().getAsJsonArray("students").size();
    AddStudentActivity add = addScreen();
    waitFor(() -> add.yearOptions != null);
    add.etAddName.setText("小明");
    click(add.llAddSelectRelationship);
    pick(3);
    // A name and a relationship are not enough; the year chosen next turns the button on, and
    // clearing the name turns it off again.
    assertFalse(add.btnAddStudent.isEnabled());
    click(add.llAddSelectYear);
    pick(0);
    assertTrue(add.btnAddStudent.isEnabled());
    add.etAddName.setText("");
    assertFalse(add.btnAddStudent.isEnabled());
    // Skip opens MainActivity, finishes the form and leaves the server's student count unchanged.
    click(add.tvAddPass);
    nextIntent(MainActivity.class);
    assertTrue(add.isFinishing());
    assertEquals(students, server.db().getAsJsonArray("students").size());
  }

  /** An add reply that is no result closes the loading dialog and shows the failure. */
  @Test
  public void unreadableAddReply() throws Exception {
    login(NEW_PARENT, "abc12345");
    AddStudentActivity add = addScreen();
    waitFor(() -> add.yearOptions != null);
    add.etAddName.setText("小明");
    click(add.llAddSelectYear);
    pick(0);
    click(add.llAddSelectRelationship);
    pick(0);
    // The submit runs inside unreadable, so the add reply cannot be read as a result; afterwards
    // the loading dialog has to be closed and an error dialog with a tip shown.
    unreadable(() -> {
      click(add.btnAddStudent);
      settle();
    });
    assertFalse(add.loadingDialog.isShowing());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip));
  }

  /** Without the grade list the year picker stays shut; a later tap fetches it, the next one shows it. */
  @Test
  public void gradeListFailure() throws Exception {
    login(NEW_PARENT, "abc12345");
    // A one-element array, so the lambda can hand out the screen it builds.
    AddStudentActivity[] add = new AddStudentActivity[1];
    // Offline, both the screen's own grade-list load and the first tap fail, and no picker opens.
    offline(() -> {
      add[0] = addScreen();
      settle();
      click(add[0].llAddSelectYear);
      settle();
    });
    assertNull(shadowOf(app).getLatestPopupWindow());
    // Back online, the first tap fetches the list and opens nothing; only the second tap shows the
    // picker.
    click(add[0].llAddSelectYear);
    settle();
    assertNull(shadowOf(app).getLatestPopupWindow());
    click(add[0].llAddSelectYear);
    assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
  }

  /** From the home tab of a parent without a student to check-homework, which asks for a child. */
  CheckHomeWorkActivity checkHomeWork() throws Exception {
    login(NEW_PARENT, "abc12345");
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    // Waits until "baseInfo" and "student" are cached, then drains every started intent, so that
    // next(...) after the tap sees only the check-homework screen.
    waitFor(() -> app.getSharedPreferences("mxjy", 0).contains("baseInfo") && app.getSharedPreferences("mxjy", 0).contains("student"));
    while (shadowOf(app).getNextStartedActivity() != null) ;
    // The cast expects MainActivity, opened without a tab extra, to show the home fragment.
    click(((HomeFragment) main.current).rootView.findViewById(R.id.ll_home_check));
    return next(CheckHomeWorkActivity.class);
  }

  AddStudentDialogActivity dialog() {
    AddStudentDialogActivity dialog = next(AddStudentDialogActivity.class);
    // Picking needs all three option lists, so the test waits for each of them.
    waitFor(() -> dialog.gradeNames != null && dialog.classNames != null && dialog.bookVersionNames != null);
    return dialog;
  }

  @Test
  public void dialogAddsChildWithSchool() throws Exception {
    CheckHomeWorkActivity check = checkHomeWork();
    AddStudentDialogActivity dialog = dialog();
    dialog.studentNameInput.setText("小红");
    click(dialog.girlView);
    click(dialog.relationshipView);
    // Relationship index 3 is stored as relationType 8, where index 0 in firstChild gave 2.
    pick(3);
    click(dialog.yearView);
    pick(2);
    assertTrue(dialog.addImage.isEnabled());
    click(dialog.schoolView);
    // The school row opens WebActivity on the school page.
    WebActivity school = next(WebActivity.class);
    assertTrue(school.url.contains("/melon/pages/mine/school/index"));
    JSONObject pick = new JSONObject().put("id", 2).put("name", "第二中心小学").put("schoolName", "第二中心小学")
        .put("schoolType", 1).put("areaId", 110102);
    // The choice comes back through the page's setSelectSchool call. Its id, name, schoolType and
    // areaId become studentSchoolId 2, the school name, schoolType 1 and studentSchoolArea 110102.
    WebTest.call(school.webFragment, "setSelectSchool", pick.toString());
    assertEquals("第二中心小学", dialog.schoolView.getText().toString());
    click(dialog.classView);
    // Class index 4 is stored as studentClassId 5, and book version index 1 as tbsId 2.
    pick(4);
    click(dialog.bookVersionView);
    pick(1);
    click(dialog.addImage);
    waitFor(dialog::isFinishing);
    assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    JsonObject st = added();
    assertEquals("小红", st.get("studentName").getAsString());
    assertEquals(2, st.get("studentGender").getAsInt());
    assertEquals(8, st.get("relationType").getAsInt());
    assertEquals(dialog.gradeBeans.get(2).getAppExamGradeDto().getId(), st.get("gradeId").getAsInt());
    assertEquals(2, st.get("studentSchoolId").getAsInt());
    assertEquals("第二中心小学", st.get("studentSchoolName").getAsString());
    assertEquals(1, st.get("schoolType").getAsInt());
    assertEquals(110102, st.get("studentSchoolArea").getAsInt());
    assertEquals(5, st.get("studentClassId").getAsInt());
    assertEquals(2, st.get("tbsId").getAsInt());
    waitFor(() -> app.getSharedPreferences("mxjy", 0).getString("student", "").contains("小红"));
    // A successful add closes only the dialog; check-homework stays open.
    assertFalse(check.isFinishing());
  }

  /** A failed grade list is reported and its picker stays shut; the first grade hides the school rows; cancel closes both screens. */
  @Test
  public void dialogRules() throws Exception {
    CheckHomeWorkActivity check = checkHomeWork();
    AddStudentDialogActivity[] opened = new AddStudentDialogActivity[1];
    // Offline, the dialog's list loads fail and the year tap brings up a tip dialog with the
    // network message, without opening a picker.
    offline(() -> {
      opened[0] = next(AddStudentDialogActivity.class);
      settle();
      click(opened[0].yearView);
      settle();
    });
    AddStudentDialogActivity dialog = opened[0];
    assertEquals("请检查网络或稍后再试", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
    assertNull(shadowOf(app).getLatestPopupWindow());
    assertEquals(View.GONE, dialog.bgView.getVisibility());
    // Back online, the first tap fetches the grades and the second shows the picker.
    click(dialog.yearView);
    settle();
    click(dialog.yearView);
    pick(0);
    // Grade index 0 hides the school rows and index 1 shows them; the add button stays off
    // afterwards.
    assertEquals(View.GONE, dialog.schoolInfoLayout.getVisibility());
    click(dialog.yearView);
    pick(1);
    assertEquals(View.VISIBLE, dialog.schoolInfoLayout.getVisibility());
    assertFalse(dialog.addImage.isEnabled());
    // Cancel finishes the dialog and the check-homework screen behind it.
    click(dialog.cancelImage);
    assertTrue(dialog.isFinishing());
    assertTrue(check.isFinishing());
  }
}
