/*
 * Drives MainActivity's bottom tab bar through MainTest's helpers. Tapping a tab changes which
 * fragment is current and hides the others. A "lesson" string posted on the default EventBus opens
 * a web fragment on the lessons page. The "tab" extra of a new intent picks a tab by name, and an
 * unknown or missing name falls back to the home fragment.
 */
package com.norvira.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvira.app.ui.fragment.HomeFragment;
import com.norvira.app.ui.fragment.StudyFragment;
import com.norvira.app.ui.fragment.UserFragment;
import com.norvira.app.ui.fragment.WebFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** Issue 11, job 1: the tab bar, the tabs' fragments shown and hidden, the "tab" extra and the scan's "lesson". */
public class MainActivityTest extends MainTest {

  @Test
  public void tabBarSwitchesFragmentsShownAndHidden() throws Exception {
    // home() starts the activity with no "tab" extra, so the first fragment must be current before
    // any tap.
    HomeFragment home = home();
    assertSame(home, main.current);
    tap(1);
    StudyFragment study = (StudyFragment) main.current;
    // Both the fragment manager's hidden state and HomeFragment's own hidden field must be set
    // after the switch.
    assertTrue(home.isHidden() && home.hidden);
    tap(0);
    assertTrue(study.isHidden());
    assertFalse(home.isHidden() || home.hidden);
    // a QR code of the lessons page posts "lesson"
    EventBus.getDefault().post("lesson");
    // The posted event is handled on the main looper, so the looper is idled before current is
    // read.
    idle();
    assertTrue(((WebFragment) main.current).getArguments().getString("url").endsWith("/melon/pages/home/lesson"));
    assertTrue(home.isHidden());
  }

  @Test
  public void tabExtraChoosesTheTab() throws Exception {
    start("study");
    assertSame(main.fragments[1], main.current);
    main.onNewIntent(new Intent().putExtra("tab", "user"));
    assertTrue(main.current instanceof UserFragment);
    // an unknown or missing name opens home
    main.onNewIntent(new Intent().putExtra("tab", "nothing"));
    assertSame(main.fragments[0], main.current);
    // The stored baseInfo is awaited before the "mall" case, whose web fragment's url is read
    // right after the switch.
    waitFor(() -> !pref("baseInfo").isEmpty());
    main.onNewIntent(new Intent().putExtra("tab", "mall"));
    assertTrue(((WebFragment) main.current).getArguments().getString("url").endsWith("/mall/index"));
    main.onNewIntent(new Intent());
    assertSame(main.fragments[0], main.current);
    // After all these switches by intent, the bar still holds five tab views.
    assertEquals(5, main.tabView.tabViews.size());
  }
}
