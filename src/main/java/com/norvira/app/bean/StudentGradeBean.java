/*
 * JSON reply envelope listing enrolment-year choices, each carrying a nested grade with its id and
 * name.
 */
package com.norvira.app.bean;

import java.util.List;

/**
 * 入学年级选项 (/student/list/term/v2).
 */
public class StudentGradeBean {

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

        /**
         * Nested grade object; it can be null if the reply omits it, so read it through a null
         * check.
         */
        public AppExamGradeDtoBean appExamGradeDto;
        /**
         * year and showYear are two separate ints; this class does not convert one into the other.
         */
        public int year;
        public int showYear;

        public AppExamGradeDtoBean getAppExamGradeDto() {
            return appExamGradeDto;
        }

        public int getYear() {
            return year;
        }

        public int getShowYear() {
            return showYear;
        }

        public static class AppExamGradeDtoBean {

            public int id;
            public String egName;

            public int getId() {
                return id;
            }

            public String getEgName() {
                return egName;
            }
        }
    }
}
