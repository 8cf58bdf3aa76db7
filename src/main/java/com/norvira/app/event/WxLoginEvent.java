/*
 * Mutable event holder whose single public code string the sender fills in.
 */
package com.norvira.app.event;

/**
 * 微信登录成功的code
 */
public class WxLoginEvent {

  public String code;
}
