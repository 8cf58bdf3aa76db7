/*
 * Checks MainActivity's study tab against the server's students, courses and activities. It covers
 * which subject tabs appear and in what order, the course ids in each tab's list, the grade shown
 * and its popup, and the pages that courses, the reading item and the banner open. It also covers
 * how the header fades on scroll and when the tab reloads after a grade change. Each test first
 * edits the server's JSON database, then reaches the tab through MainTest's home() and study(),
 * and reads the fragments' fields directly. Private helpers turn a tab's list into a string of
 * ids, read a tab title's color, and open and lay out the grade popup.
 */
package com.norvira.app.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvira.app.R;
import com.norvira.app.bean.StudyCourseListBean;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.fragment.StudyChildFragment;
import com.norvira.app.ui.fragment.StudyFragment;

import g.q.a.g.UrlUtils;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import shared.app.core.adapter.GradeAdapter;

/** Issue 12: the study tab in MainActivity. */
public class StudyFragmentTest extends MainTest {

  /**
   * Subject tabs are StudyChildFragment instances, kept in StudyFragment's fragments list in tab
   * order.
   */
  private static StudyChildFragment child(StudyFragment study, int i) {
    return (StudyChildFragment) study.fragments.get(i);
  }

  /** The ids of a subject tab's list: courses, the reading item (-1), then the list's blank end. */
  private static String items(StudyChildFragment child) {
    StringBuilder ids = new StringBuilder();
    // A course item adds its id and a comma, and any other item adds "end" with no comma. So
    // course 101 followed by the reading item gives "101,-1,end".
    for (Object item : child.items) {
      ids.append(item instanceof StudyCourseListBean.DataDTO.ListDTO ? ((StudyCourseListBean.DataDTO.ListDTO) item).getId() + "," : "end");
    }
    return ids.toString();
  }

  private static int tabColor(StudyFragment study, int i) {
    // Reads the color of the label in the tab's custom view. The tests compare it with white for
    // the selected tab and colorTabBG2 for the others.
    return ((TextView) study.mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.tabtext)).getCurrentTextColor();
  }

  /** Opens the grade popup and returns its rows, laid out. */
  private static RecyclerView gradePopup(StudyFragment study, View from) {
    from.performClick();
    // Both the grade text and the grade icon open the popup. Its showing state is awaited rather
    // than assumed.
    waitFor(() -> study.gradePopup != null && study.gradePopup.isShowing());
    RecyclerView rows = study.gradePopup.getContentView().findViewById(R.id.rl_study_grade);
    // The rows are measured 320 wide with an unspecified height and laid out by hand. Without a
    // layout, findViewHolderForAdapterPosition returns null.
    rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
    rows.layout(0, 0, 320, 600);
    return rows;
  }

  /** On the server the parent's second student (grade id 6, 三年级) becomes the chosen one. */
  private static void chooseSecondStudent() {
    for (JsonElement student : server.db().getAsJsonArray("students")) {
      // selectStatus becomes id minus one, so student 1 gets 0 and student 2 gets 1.
      student.getAsJsonObject().addProperty("selectStatus", student.getAsJsonObject().get("id").getAsInt() - 1);
    }
  }

  @Test
  public void subjectTabsForTheStudentsGrade() throws Exception {
    // The server is edited before home(), so the app's first fetch already returns the second
    // student.
    chooseSecondStudent();
    home();
    StudyFragment study = study();
    assertEquals("三年级", study.tvGrade.getText().toString());
    // grade 6 has no Chinese: a Chinese tab holds the reading item alone
    assertArrayEquals(new String[]{"数学", "语文"}, study.tabTitles);
    // Grade 6 puts math first, with course 301. The Chinese tab has no courses, so it holds only
    // the reading item (-1).
    assertEquals("301,end", items(child(study, 0)));
    assertEquals("-1,end", items(child(study, 1)));
    int white = ContextCompat.getColor(main, R.color.white), plain = ContextCompat.getColor(main, R.color.colorTabBG2);
    assertEquals(white, tabColor(study, 0));
    // Selecting the second tab swaps the colors: the chosen title turns white and the first goes
    // back to colorTabBG2.
    study.mTabLayout.getTabAt(1).select();
    idle();
    assertEquals(plain, tabColor(study, 0));
    assertEquals(white, tabColor(study, 1));
    // Only the selected tab's list is visible; the other tab's categoryView is GONE.
    assertEquals(View.GONE, child(study, 0).categoryView.getVisibility());
    assertEquals(View.VISIBLE, child(study, 1).categoryView.getVisibility());
    // tracked() waits until the server has logged event 1132.
    tracked("1132");
  }

  @Test
  public void gradePopupChangesTheGrade() throws Exception {
    home();
    StudyFragment study = study();
    // the reading item comes after the Chinese courses
    assertArrayEquals(new String[]{"语文", "数学"}, study.tabTitles);
    assertEquals("101,-1,end", items(child(study, 0)));
    RecyclerView rows = gradePopup(study, study.tvGrade);
    // The popup lists six grades, and selected 0 marks the row of the grade currently shown.
    assertEquals(6, rows.getAdapter().getItemCount());
    assertEquals(0, ((GradeAdapter) rows.getAdapter()).selected);
    // Clicking row 2 loads that grade's courses. The new titles arrive with the server's answer,
    // so they are awaited before the popup's state is checked.
    rows.findViewHolderForAdapterPosition(2).itemView.performClick();
    waitFor(() -> "数学".equals(study.tabTitles[0]));
    assertFalse(study.gradePopup.isShowing());
    assertEquals("三年级", study.tvGrade.getText().toString());
    assertArrayEquals(new String[]{"数学", "语文"}, study.tabTitles);
    assertEquals("301,end", items(child(study, 0)));
    // Both new subject fragments are attached after the grade change.
    assertTrue(child(study, 0).isAdded() && child(study, 1).isAdded());
    // the popup marks the row of the grade shown
    assertEquals(2, ((GradeAdapter) gradePopup(study, study.ivGrade).getAdapter()).selected);
  }

  @Test
  public void courseAndReadingOpenTheirPages() throws Exception {
    home();
    StudyChildFragment chinese = child(study(), 0);
    // Position 0 of the Chinese list is course 101. Clicking it opens WebActivity at the sync
    // lesson page with lessonId 101 and logs event 1151.
    chinese.categoryView.findViewHolderForAdapterPosition(0).itemView.performClick();
    assertEquals("WebActivity " + UrlUtils.getWebUrl("/melon/pages/lesson/sync?lessonId=101"), next());
    tracked("1151");
    chinese.categoryView.findViewHolderForAdapterPosition(1).itemView.performClick();
    // Position 1 is the reading item. Its intent is read directly so its showTitle extra can be
    // checked, which next() does not report.
    Intent reading = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(UrlUtils.getWebUrl("/appweb/reading/home"), reading.getStringExtra("url"));
    assertTrue(reading.getBooleanExtra("showTitle", false));
    tracked("11282");
  }

  @Test
  public void bannerOpensItsPage() throws Exception {
    home();
    // Waits for MainActivity's studyImg list to fill before the study tab opens; the test then
    // expects the tab in banner mode.
    waitFor(() -> !main.studyImg.isEmpty());
    StudyFragment study = study();
    assertTrue(study.bannerMode);
    waitFor(() -> study.ivTop.getDrawable() != null);
    // Clicking the banner image opens the lessons page and logs event 11280.
    click(study.ivTop);
    assertEquals("WebActivity " + UrlUtils.getWebUrl("/melon/pages/home/lesson"), next());
    tracked("11280");
  }

  /** Without a banner the header fades as the page scrolls, and each subject tab keeps its own scroll. */
  @Test
  public void headerFollowsTheScrollWithoutBanner() throws Exception {
    JsonObject db = server.db();
    // An empty activities array means no banner. Eight copies of the first course in each of the
    // first two subjects give each list nine courses, enough to scroll.
    db.add("activities", new JsonArray());
    for (int subject = 0; subject < 2; subject++) {
      JsonArray courses = db.getAsJsonArray("courses").get(subject).getAsJsonObject().getAsJsonArray("list");
      for (int i = 0; i < 8; i++) courses.add(courses.get(0).deepCopy());
    }
    home();
    StudyFragment study = study();
    assertFalse(study.bannerMode);
    View header = study.rootView.findViewById(R.id.iv_bg_study_top), tabsBackground = study.rootView.findViewById(R.id.tv_bg);
    // Idling first lets the content lay out so it can scroll to 55.
    idle();
    study.nestedScrollView.scrollTo(0, 55);
    // At a scroll of 55 the header's alpha is 0.75 and the tabs' background is shown.
    assertEquals(0.75f, header.getAlpha(), 0.001f);
    assertEquals(View.VISIBLE, tabsBackground.getVisibility());
    // Selecting tab 1 puts the scroll at that tab's own position, 0 on its first visit, and hides
    // the tabs' background again.
    study.mTabLayout.getTabAt(1).select();
    idle();
    assertEquals(0, study.nestedScrollView.getScrollY());
    assertEquals(View.GONE, tabsBackground.getVisibility());
    study.nestedScrollView.scrollTo(0, 30);
    study.mTabLayout.getTabAt(0).select();
    idle();
    // Going back to tab 0 restores its 55. Tab 1 then restores the 30 it was left at, and that is
    // read without idling, so the restore happens within the selection itself.
    assertEquals(55, study.nestedScrollView.getScrollY());
    study.mTabLayout.getTabAt(1).select();
    assertEquals(30, study.nestedScrollView.getScrollY());
  }

  /** The user tab switched to a student of another grade; only its "grade changed" flag makes the tab reload. */
  @Test
  public void gradeChangedOnTheUserTabReloads() throws Exception {
    home();
    StudyFragment study = study();
    // The server's chosen student changes only after the study tab has loaded for the first
    // student.
    chooseSecondStudent();
    tap(0);
    // Going home and settling lets the app store the newly chosen student, which the next line
    // checks.
    settle();
    assertTrue(pref("currentStudent").contains("李小红"));
    tap(1);
    // Without the flag, the study tab keeps the first student's grade even though the stored
    // student changed.
    assertEquals("一年级", study.tvGrade.getText().toString());
    tap(0);
    settle();
    // Setting gradeChanged triggers the reload on the next visit. The tab then clears the flag and
    // sets clientType to the new grade id 6.
    MxApplication.gradeChanged = true;
    tap(1);
    waitFor(() -> "数学".equals(study.tabTitles[0]));
    assertEquals("三年级", study.tvGrade.getText().toString());
    assertEquals("6", MxApplication.clientType);
    assertFalse(MxApplication.gradeChanged);
  }

  @Test
  public void emptyOrFailedCourseAnswer() throws Exception {
    // An empty courses array leaves a single Chinese tab that holds only the reading item.
    server.db().add("courses", new JsonArray());
    home();
    StudyFragment study = study();
    assertArrayEquals(new String[]{"语文"}, study.tabTitles);
    assertEquals("-1,end", items(child(study, 0)));
    RecyclerView rows = gradePopup(study, study.tvGrade);
    // Pointing UrlUtils.host at this address makes the grade change's course request fail. The tab
    // keeps its previous titles and fragment.
    UrlUtils.host = "http://127.0.0.1:1";
    rows.findViewHolderForAdapterPosition(2).itemView.performClick();
    settle();
    assertArrayEquals(new String[]{"语文"}, study.tabTitles);
    assertTrue(child(study, 0).isAdded());
  }

  /** A subject the server sends without a course list gets no tab. */
  @Test
  public void subjectWithoutCourseList() throws Exception {
    // Removing the second subject's list leaves only the Chinese tab.
    server.db().getAsJsonArray("courses").get(1).getAsJsonObject().remove("list");
    home();
    assertArrayEquals(new String[]{"语文"}, study().tabTitles);
  }

  /** A subject tab given no courses, with and without the banner: no title, and its list lays out. */
  @Test
  public void subjectTabWithoutCourses() throws Exception {
    start(null);
    // The fragment is given hand-made arguments, without StudyFragment, once with and once without
    // isBanner.
    for (boolean banner : new boolean[]{false, true}) {
      StudyCourseListBean.DataDTO subject = new StudyCourseListBean.DataDTO();
      subject.setList(new ArrayList<>());
      Bundle args = new Bundle();
      args.putBoolean("isBanner", banner);
      args.putSerializable("data", subject);
      StudyChildFragment child = new StudyChildFragment();
      child.setArguments(args);
      // commitNow creates the fragment's views before they are measured.
      main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, child).commitNow();
      // An exact 320 by 600 measure and layout make the empty list go through a real layout pass.
      child.categoryView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
      child.categoryView.layout(0, 0, 320, 600);
      // With no courses the title row is GONE and the list holds only its blank end.
      assertEquals(View.GONE, child.llTitle.getVisibility());
      assertEquals("end", items(child));
    }
  }
}
