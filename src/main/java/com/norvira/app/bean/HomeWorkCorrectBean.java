/*
 * JSON reply envelope for a single correction record, with its id, status and the names of the
 * book and paper.
 */
package com.norvira.app.bean;

/**
 * 最近一次老师批改 (/homeworkCorrect/get); status stays null when there is none.
 */
public class HomeWorkCorrectBean {

    public String code;
    public String msg;
    public DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public int id;
        /**
         * This is a boxed Integer, so callers must check it for null before comparing it with an
         * int; unboxing a null throws NullPointerException.
         */
        public Integer status;
        public String bookName;
        public String paperName;

        public int getId() {
            return id;
        }

        public Integer getStatus() {
            return status;
        }

        public String getBookName() {
            return bookName;
        }

        public String getPaperName() {
            return paperName;
        }
    }
}
