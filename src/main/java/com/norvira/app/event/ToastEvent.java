/*
 * Mutable event holder with public type, duration and text fields.
 */
package com.norvira.app.event;

/**
 * 显示toast的事件
 */
public class ToastEvent {

  public String type;

  public int duration;

  public String text;
}
