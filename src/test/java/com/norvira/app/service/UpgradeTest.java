/*
 * Tests the upgrade flow from launch to install. After login and a granted launch, MainActivity
 * offers a newer build in an alert dialog, and accepting it starts DownloadService. The service
 * posts UpgradeEvent progress and an UpgradeFinishedEvent on the default EventBus. The test
 * registers itself as a subscriber and records each progress value, and "finished" for the end, in
 * events in the order they are posted. The tests then check the installer intent, the saved file,
 * the notifications and the dialog after a success, after a failure, and for step-wise progress.
 */
package com.norvira.app.service;

import static com.norvira.app.start.Device.after;
import static com.norvira.app.start.Device.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import com.norvira.app.AppTest;
import com.norvira.app.bean.UpgradeBean;
import com.norvira.app.event.UpgradeEvent;
import com.norvira.app.event.UpgradeFinishedEvent;
import com.norvira.app.start.Device;
import com.norvira.app.ui.activity.MainActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 19: the upgrade the app checks for on start, downloaded from the stand-in server. */
public class UpgradeTest extends AppTest {
  final Application app = RuntimeEnvironment.getApplication();
  final List<Object> events = new ArrayList<>();

  @Subscribe
  public void onUpgrade(UpgradeEvent event) {
    // Keeps the posted progress value; the failure test expects -1 here.
    events.add(event.progress);
  }

  @Subscribe
  public void onFinished(UpgradeFinishedEvent event) {
    events.add("finished");
  }

  NotificationManager notifications() {
    return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /** The main screen offers the newer build and the user takes it: the download service's intent. */
  Intent acceptedUpgrade() throws Exception {
    login(PARENT, PARENT_PWD);
    // With "first" set to false, the granted launch is expected to reach MainActivity within 1200
    // ms.
    prefs().edit().putBoolean("first", false).commit();
    Device.launchGranted();
    assertEquals("MainActivity", after(1200));
    Device.start(new Intent(app, MainActivity.class));
    // Registration comes after the activity starts, so events posted before this point are not
    // recorded.
    EventBus.getDefault().register(this);
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    // The dialog's positive button accepts the upgrade. Idling the main looper lets the start of
    // the download service be recorded.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    return shadowOf(app).getNextStartedService();
  }

  @Test
  public void newerBuildIsOfferedDownloadedAndInstalled() throws Exception {
    Intent download = acceptedUpgrade();
    // The service does not run by itself here, so it is created and started by hand with the
    // accepted intent.
    Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
    waitFor(() -> events.contains("finished") && shadowOf(app).peekNextStartedActivity() != null);
    // A successful download posts only 100, then finished.
    assertEquals(List.of(100, "finished"), events);
    Intent installer = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, installer.getAction());
    assertEquals("application/vnd.android.package-archive", installer.getType());
    // The installer opens 2.apk through the app's FileProvider under external_files, and the saved
    // file is 22 bytes long. No notification stays once the download is done.
    assertEquals("content://com.norvira.app.fileProvider/external_files/2.apk", installer.getData().toString());
    assertEquals(22, new File(app.getExternalFilesDir(null), "2.apk").length());
    assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    // an APK already there is installed at once, without a new download
    Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
    // The second start installs the existing file at once: the next activity opens the same Uri.
    assertEquals(installer.getData(), shadowOf(app).getNextStartedActivity().getData());
  }

  /** A download the server fails ends the upgrade: no file, notification, service or progress dialog stays. */
  @Test
  public void failedDownloadEndsTheUpgrade() throws Exception {
    Intent download = acceptedUpgrade();
    Dialog progress = ShadowDialog.getLatestDialog();
    ((UpgradeBean.DataBean.AndroidBean) download.getSerializableExtra("upgrade")).downloadUrl += ".gone";
    DownloadService service = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1).get();
    waitFor(() -> events.contains("finished"));
    // A failure posts -1 and then finished. The service stops itself, no notification is left, the
    // progress dialog closes and no 2.apk remains.
    assertEquals(List.of(-1, "finished"), events);
    assertTrue(shadowOf(service).isStoppedBySelf());
    assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    assertFalse(progress.isShowing());
    assertFalse(new File(app.getExternalFilesDir(null), "2.apk").exists());
  }

  @Test
  public void progressIsPostedInStepsOfFivePercent() {
    EventBus.getDefault().register(this);
    DownloadService service = Robolectric.setupService(DownloadService.class);
    // The service is not started with an upgrade here, so progressEvent is set by hand before
    // showNotification().
    service.progressEvent = new UpgradeEvent();
    service.showNotification();
    // Progress is posted only at each new 5-percent step. 0.03 posts nothing, 0.05 posts 5, 0.07
    // nothing, 0.1 posts 10, 0.149 and 0.151 together post 15 once, and 1 posts 100.
    for (float p : new float[]{0.03f, 0.05f, 0.07f, 0.1f, 0.149f, 0.151f, 1f}) {
      service.notifyProgress(p);
    }
    assertEquals(List.of(5, 10, 15, 100), events);
    Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
    // After the last step the notification shows its title and a progress of 100.
    assertEquals("下载新版本", shown.extras.getString(Notification.EXTRA_TITLE));
    assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS));
  }
}
