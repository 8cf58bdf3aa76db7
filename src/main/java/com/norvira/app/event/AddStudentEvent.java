/*
 * Plain event holder carrying one int type value, fixed by its constructor.
 */
package com.norvira.app.event;

/**
 * 添加学生更新
 */
public class AddStudentEvent {

  public int type;

  public AddStudentEvent(int type) {
    this.type = type;
  }
}
