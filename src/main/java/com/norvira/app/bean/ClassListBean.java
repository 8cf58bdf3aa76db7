/*
 * JSON reply envelope whose data is a list with one entry per joined class, each carrying its
 * class and subject ids, the teacher's name and a homework status.
 */
package com.norvira.app.bean;

import java.util.List;

/**
 * 学生加入的班级 (/student/class/list), one per subject.
 */
public class ClassListBean {

    public String code;
    public String msg;
    public List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        public int classId;
        public int subjectId;
        public String teacher;
        /**
         * homeworkStatus is a plain int that this class does not interpret; any meaning is given
         * where it is read.
         */
        public int homeworkStatus;

        public int getClassId() {
            return classId;
        }

        public int getSubjectId() {
            return subjectId;
        }

        public String getTeacher() {
            return teacher;
        }

        public int getHomeworkStatus() {
            return homeworkStatus;
        }
    }
}
