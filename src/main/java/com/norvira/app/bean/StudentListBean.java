/*
 * JSON reply envelope listing the user's students, each with an id, a name, a selection flag and
 * nested education details.
 */
package com.norvira.app.bean;

import java.util.List;

/**
 * 学生列表 (/student/list); selectStatus 1 marks the current student.
 */
public class StudentListBean {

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

    /**
     * One student. Also posted on the EventBus when the user switches student.
     */
    public static class DataBean {

        public int id;
        public String studentName;
        /**
         * selectStatus is the server's marker. LoginActivity.loadUserData picks the last entry
         * with value 1 as the current student and falls back to the first entry when none has it.
         */
        public int selectStatus;
        /**
         * Nested school and grade details; they can be null when the reply omits them.
         */
        public EducationBean education;
        /**
         * checked is the only field with a setter, so it can change after parsing, while
         * selectStatus keeps the value the server sent.
         */
        public boolean checked;

        public int getId() {
            return id;
        }

        public String getStudentName() {
            return studentName;
        }

        public int getSelectStatus() {
            return selectStatus;
        }

        public EducationBean getEducation() {
            return education;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Education details: gradeId is the numeric grade and grade its display text, kept side by
         * side.
         */
        public static class EducationBean {

            public int gradeId;
            public String grade;
            public String studentSchool;
            public String studentClass;
            public String tbs;

            public int getGradeId() {
                return gradeId;
            }

            public String getGrade() {
                return grade;
            }

            public String getStudentSchool() {
                return studentSchool;
            }

            public String getStudentClass() {
                return studentClass;
            }

            public String getTbs() {
                return tbs;
            }
        }
    }
}
