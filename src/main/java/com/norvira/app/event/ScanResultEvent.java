/*
 * Mutable event holder whose single public data string the sender fills in.
 */
package com.norvira.app.event;

/**
 * 扫描二维码结果
 */
public class ScanResultEvent {

  public String data;
}
