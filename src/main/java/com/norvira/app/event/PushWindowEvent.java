/*
 * Mutable event holder pairing a URL with header-bar and window-pop flags.
 */
package com.norvira.app.event;

/**
 * 打开窗口事件
 **/
public class PushWindowEvent {

  public String url;
  public boolean showHeaderBar;
  public boolean needPopWindow;
}
