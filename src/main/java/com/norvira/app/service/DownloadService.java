/*
 * Started service that downloads a new APK described by an upgrade bean in the start intent, shows
 * a progress notification, and hands the finished file to the system installer. onStartCommand
 * first looks for a file named after the build code; if one exists it installs it at once, stops,
 * and posts an UpgradeEvent with progress 100. Otherwise it creates progressEvent, posts the
 * notification and starts the download. During the download one reused UpgradeEvent carries
 * progress both to EventBus subscribers and to the notification; a failure deletes the partial
 * file and posts -1. progressEvent must exist before downloadApk runs, because both callbacks
 * write into it.
 */
package com.norvira.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.norvira.app.R;
import com.norvira.app.bean.UpgradeBean;
import com.norvira.app.event.UpgradeEvent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import g.q.a.g.LogUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * 用于下载新版本APK的服务
 */
public class DownloadService extends Service {

  /*通知*/
  public NotificationManager notificationManager;
  /**
   * Kept so notifyProgress can rebuild and repost the same notification.
   */
  public NotificationCompat.Builder notificationBuilder;
  /**
   * Used both for progress updates and for the final cancel.
   */
  public int notificationId;
  /**
   * Percentage last shown; updates happen only when the new value is at least 5 above it.
   */
  public int lastProgress = 0;
  public String downloadUrl;
  /**
   * One instance is mutated and posted repeatedly, so subscribers all receive the same object.
   */
  public UpgradeEvent progressEvent;

  public UpgradeBean.DataBean.AndroidBean androidUpgrade;

  //创建通知渠道
  public final void createChannel(String CHANNEL_ID, NotificationManager notificationManager) {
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
  public IBinder onBind(Intent intent) {
    return null;
  }

  //显示通知
  public final void showNotification() {
    // The channel id is the app name string, the same id MxIntentService uses for push
    // notifications.
    String CHANNEL_ID = getBaseContext().getString(R.string.app_name);

    notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
    notificationBuilder.setSmallIcon(R.drawable.push_small);
    notificationBuilder.setContentTitle("下载新版本");
    notificationBuilder.setContentText("正在下载");
    notificationBuilder.setAutoCancel(true);
    notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
    notificationBuilder.setOngoing(true);

    notificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      // Current millis cast to int, so ids differ between runs.
      notificationId = (int) System.currentTimeMillis();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        createChannel(CHANNEL_ID, notificationManager);
      }
      // The first notification carries no progress bar; setProgress below takes effect only when
      // notifyProgress next builds and posts it.
      notificationManager.notify(notificationId, notificationBuilder.build());
    }
    notificationBuilder.setProgress(100, 0, false);
  }

  /*下载apk*/
  public final void downloadApk() {
    // The target is <buildCode>.apk in the app's external files directory; FileCallBack is given
    // the directory and file name separately.
    final File apkFile = new File(getExternalFilesDir(null), androidUpgrade.getBuildCode() + ".apk");
    OkHttpUtils.get()
        .url(downloadUrl)
        .build()
        .execute(new FileCallBack("" + apkFile.getParent(), apkFile.getName()) {
          @Override
          public void onResponse(File response, int id) {
            LogUtils.info("下载完成" + response.getAbsolutePath());
            // No 100 event is posted here: the last value subscribers saw is whatever
            // notifyProgress last reached.
            installApk(response);
            /*关闭服务*/
            stopSelf();
            notificationManager.cancel(notificationId);
          }

          @Override
          public void inProgress(float progress, long total, int id) {
            // Progress arrives as a fraction, and notifyProgress scales it to a percentage.
            notifyProgress(progress);
          }

          @Override
          public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            /*下载失败：删掉不完整的文件，关闭通知和服务，进度-1*/
            apkFile.delete();
            notificationManager.cancel(notificationId);
            stopSelf();
            progressEvent.progress = -1;
            EventBus.getDefault().post(progressEvent);
          }
        });
  }

  /**安装APK*/
  public final void installApk(File apkFile) {

    // FileProvider.getUriForFile needs a provider declared with exactly this authority.
    String authority = getApplicationContext().getPackageName() + ".fileProvider";
    Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), authority, apkFile);
    Intent intent;
    intent = new Intent(Intent.ACTION_VIEW);
    // NEW_TASK is required because the activity is started from a Service context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
    } else {
      intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
    }
    startActivity(intent);
  }

  //通知或者发送事件
  public final void notifyProgress(float progress) {
    // Example: progress 0.437 gives 43; with lastProgress 40 the gap is 3, so nothing is posted;
    // at 0.45 the gap is 5, so 45 is shown and posted.
    int currentProgress = (int) (progress * 100);
    if (currentProgress - lastProgress >= 5) {
      notificationBuilder.setProgress(100, currentProgress, false);
      lastProgress = currentProgress;
      notificationManager.notify(notificationId, notificationBuilder.build());
      progressEvent.progress = currentProgress;
      EventBus.getDefault().post(progressEvent);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The serialized bean from the "upgrade" extra supplies both the URL and the build code used
    // in the file name.
    androidUpgrade = (UpgradeBean.DataBean.AndroidBean)
        intent.getSerializableExtra("upgrade");
    downloadUrl = androidUpgrade.getDownloadUrl();
    String filePath;
    // 如果相等的话表示sd卡可以用，
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
        !Environment.isExternalStorageRemovable()) {
      // 获取存储介质的路径 安卓自带的保存路径
      filePath = getExternalFilesDir(null) + "/" + androidUpgrade.getBuildCode() + ".apk";
    } else {
      // 应用内部存储路径
      filePath = getFilesDir().getPath() + "/" + androidUpgrade.getBuildCode() + ".apk";
    }
    File file = new File(filePath);
    // An existing file is installed right away, with no download and no notification.
    if (file.exists()) {
      installApk(file);
      stopSelf();
      progressEvent = new UpgradeEvent();
      progressEvent.progress = 100;
      EventBus.getDefault().post(progressEvent);
    } else {
      progressEvent = new UpgradeEvent();
      showNotification();
      downloadApk();
    }
    /*被系统杀掉后不再重启：没有intent就不知道要下载哪个版本*/
    return START_NOT_STICKY;
  }
}
