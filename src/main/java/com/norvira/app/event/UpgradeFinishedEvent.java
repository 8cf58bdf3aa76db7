package com.norvira.app.event;

/**
 * 下载更新完成
 */
public class UpgradeFinishedEvent {

}
