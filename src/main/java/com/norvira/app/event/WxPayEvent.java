/*
 * Plain event holder carrying one int error code, fixed by its constructor.
 */
package com.norvira.app.event;

/**
 * 支付完成事件
 */
public class WxPayEvent {

  public int errCode;

  public WxPayEvent(int errCode) {
    this.errCode = errCode;
  }
}
