package com.norvira.app.event;

/**
 * 学生信息更改
 */
public class StudentInfoChangeEvent {

}
