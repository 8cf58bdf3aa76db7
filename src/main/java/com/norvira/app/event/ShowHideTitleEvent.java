/*
 * Plain event holder carrying one boolean, fixed by its constructor.
 */
package com.norvira.app.event;

/**
 * 显示隐藏头部
 */
public class ShowHideTitleEvent {

  public boolean showHide;

  public ShowHideTitleEvent(boolean showHide) {
    this.showHide = showHide;
  }
}
