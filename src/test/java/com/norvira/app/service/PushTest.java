/*
 * Delivers JSON push payloads to MxIntentService and checks the notification it shows and the
 * intent a tap on it would start. push() cancels all notifications first, so exactly one is there
 * to read, and tap() reads the intent saved in its content PendingIntent. The route depends on
 * MxApplication.token. Without it the tap opens LoginActivity. With it, /tab/study opens
 * MainActivity with a tab extra, web addresses open WebActivity, and other cases open MainActivity
 * without extras.
 */
package com.norvira.app.service;

import static com.norvira.app.start.Device.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.norvira.app.AppTest;
import com.norvira.app.global.MxApplication;
import g.q.a.g.UrlUtils;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 19: push messages delivered by the push stand-in to MxIntentService. */
public class PushTest extends AppTest {
  final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
      .getSystemService(Context.NOTIFICATION_SERVICE);

  /** Delivers a message with this address (none when null); returns the one notification it shows. */
  Notification push(String pUrl) {
    notifications.cancelAll();
    // With a null pUrl the payload object is left out entirely, not sent as an empty one.
    String payload = pUrl == null ? "" : ",\"payload\":{\"pUrl\":\"" + pUrl + "\"}";
    String json = "{\"title\":\"作业提醒\",\"content\":\"今天的作业已批改\"" + payload + "}";
    // The service is built with the JSON in its "payload" extra and given a single start command.
    Robolectric.buildService(MxIntentService.class, new Intent().putExtra("payload", json)).create().startCommand(0, 1);
    List<Notification> shown = shadowOf(notifications).getAllNotifications();
    assertEquals(1, shown.size());
    return shown.get(0);
  }

  /** The screen a tap on the notification opens. */
  static Intent tap(Notification notification) {
    return shadowOf(notification.contentIntent).getSavedIntent();
  }

  @Test
  public void messageShowsANotificationThatOpensLoginWithoutAToken() {
    Notification n = push("/tab/study");
    assertEquals("作业提醒", n.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("今天的作业已批改", n.extras.getString(Notification.EXTRA_TEXT));
    // No token is set here, so the tap leads to login.
    assertEquals("LoginActivity", screen(tap(n)));
  }

  @Test
  public void tapRoutesByTheAddress() {
    MxApplication.token = "t-1";
    String page = UrlUtils.host + "/melon/pages/calc/index", mall = UrlUtils.host + "/mall/goods?id=1";
    // Each case lists the pushed address, the expected screen, the url extra and the tab extra.
    // /tab/study becomes tab "study", page and mall addresses pass through as the url, and
    // /app/login opens MainActivity with neither extra.
    String[][] cases = {{"/tab/study", "MainActivity", null, "study"}, {page, "WebActivity", page, null},
        {mall, "WebActivity", mall, null}, {"/app/login", "MainActivity", null, null}};
    for (String[] c : cases) {
      Intent open = tap(push(c[0]));
      assertEquals(c[0], c[1], screen(open));
      assertEquals(c[2], open.getStringExtra("url"));
      assertEquals(c[3], open.getStringExtra("tab"));
    }
  }

  @Test
  public void messageWithoutAnAddressOpensMain() {
    MxApplication.token = "t-1";
    Intent open = tap(push(null));
    assertEquals("MainActivity", screen(open));
    // A message without an address opens MainActivity with no extras at all.
    assertNull(open.getExtras());
  }
}
