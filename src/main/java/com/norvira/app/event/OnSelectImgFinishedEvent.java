/*
 * Mutable event holder whose single public data string the sender fills in.
 */
package com.norvira.app.event;

/**
 * 选择图片完成后的返回数据
 */
public class OnSelectImgFinishedEvent {

  public String data;
}
