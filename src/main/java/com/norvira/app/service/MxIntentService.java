/*
 * Push receiver that turns each pass-through message into a local notification whose tap opens a
 * screen chosen from the payload. onReceiveMessageData reads the payload twice: once for the
 * nested "pUrl" route, and once into PushInfoBean for the title and text. With no stored token the
 * tap always opens LoginActivity. Otherwise, /tab routes open MainActivity with a tab extra, http
 * URLs open WebActivity, and any other route falls back to plain MainActivity. The other callbacks
 * only log the client id or do nothing.
 */
package com.norvira.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.norvira.app.R;
import com.norvira.app.bean.PushInfoBean;
import com.norvira.app.global.MxApplication;
import com.norvira.app.ui.activity.LoginActivity;
import com.norvira.app.ui.activity.MainActivity;
import com.norvira.app.ui.activity.WebActivity;

import g.q.a.g.JsonUtils;
import g.q.a.g.LogUtils;
import g.q.a.g.UrlUtils;

public class MxIntentService extends GTIntentService {
  /**
   * Builds the same channel, under the same app-name id, as DownloadService.createChannel, so both
   * services post to one channel.
   */
  public final void createNotificationChannel(String CHANNEL_ID, NotificationManager notificationManager) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      CharSequence name = getString(R.string.app_name);// 渠道名称
      String description = getString(R.string.app_name);// 渠道描述
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
      channel.setDescription(description);
      channel.enableLights(true); // 开启呼吸灯
      channel.enableVibration(true); // 开启振动
      channel.setLightColor(Color.RED);
      channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
      channel.setShowBadge(true); // 显示桌面角标
      channel.setBypassDnd(true);
      channel.setVibrationPattern(new long[]{100, 200, 300, 400});
      notificationManager.createNotificationChannel(channel);
    }
  }

  @Override
  public void onReceiveClientId(Context context, String clientid) {
    LogUtils.debug("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
  }

  @Override
  public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    LogUtils.debug("GTIntentService", "onReceiveMessageData -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName()
        + "\ncid = " + msg.getClientId() + "\nplayload = " + new String(msg.getPayload()));
    // The raw bytes are decoded with the platform default charset.
    String playLoad = new String(msg.getPayload());
    // The "payload" field is itself a JSON string, parsed again for "pUrl".
    String payload = JsonUtils.getString(playLoad, "payload");
    String pageUrl = JsonUtils.getString(payload, "pUrl");
    Intent intent = new Intent(getBaseContext(), MainActivity.class);
    // The token check comes first, so no route is honoured while logged out.
    if (TextUtils.isEmpty(MxApplication.token)) {
      intent = new Intent(getBaseContext(), LoginActivity.class);
    } else if (pageUrl.startsWith("/tab")) {
      intent = new Intent(getBaseContext(), MainActivity.class);
      // substring(5) drops the "/tab/" prefix: "/tab/home" becomes tab "home".
      intent.putExtra("tab", pageUrl.substring(5, pageUrl.length()));
    } else if (pageUrl.startsWith("/app")) {
      // This branch leaves intent as the default MainActivity.
      String type = pageUrl.substring(5, pageUrl.length());
      TextUtils.equals(type, "login");
    } else if (pageUrl.startsWith("http") & pageUrl.contains("/mall/")) {
      // Both http branches build the same WebActivity intent and differ only in which Context they
      // pass.
      String url = UrlUtils.getWebUrl(pageUrl);
      intent = new Intent(context, WebActivity.class);
      intent.putExtra("url", url);
    } else if (pageUrl.startsWith("http")) {
      String url = UrlUtils.getWebUrl(pageUrl);
      intent = new Intent(getBaseContext(), WebActivity.class);
      intent.putExtra("url", url);
    }

    // A time-based request code gives each notification its own PendingIntent; FLAG_CANCEL_CURRENT
    // replaces any earlier one that shares the code.
    PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(),
        (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

    String CHANNEL_ID = context.getString(R.string.app_name);
    // The whole message, not the nested payload, supplies the title and content.
    PushInfoBean pushbean = JsonUtils.fromJson(new String(msg.getPayload()), PushInfoBean.class);
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
    notificationBuilder.setSmallIcon(R.drawable.push_small);
    notificationBuilder.setContentTitle(pushbean.getTitle());
    notificationBuilder.setContentText(pushbean.getContent());
    notificationBuilder.setContentIntent(pendingIntent);
    notificationBuilder.setAutoCancel(true);
    notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
    NotificationManager notificationManager = (NotificationManager)
        context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      // A time-based id makes each push a new notification instead of replacing the previous one.
      int notificationId = (int) System.currentTimeMillis();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        createNotificationChannel(CHANNEL_ID, notificationManager);
      }
      notificationManager.notify(notificationId, notificationBuilder.build());
    }
  }

  @Override
  public void onReceiveOnlineState(Context context, boolean online) {
  }

  @Override
  public void onReceiveCommandResult(Context context, GTCmdMessage msg) {

  }

  /**
   * @param msg     收到的通知消息
   */
  @Override
  public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
  }

  @Override
  public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

  }

  @Override
  public void onReceiveServicePid(Context context, int pid) {

  }
}
