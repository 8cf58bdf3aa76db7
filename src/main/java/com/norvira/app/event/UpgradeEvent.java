/*
 * Progress holder; DownloadService posts values from 0 to 100, or -1 when a download fails.
 */
package com.norvira.app.event;

/**
 * 下载更新的进度
 */
public class UpgradeEvent {

  public int progress;
}
