/*
 * JSON reply envelope whose data holds two int counters, each read through a getter.
 */
package com.norvira.app.bean;

/**
 * 学习统计 (/homeIndex/getLearnInfo).
 */
public class LearnInfoBean {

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

        /**
         * learnCount and learnQuestionCount are separate totals; neither is derived from the other
         * here.
         */
        public int learnCount;
        public int learnQuestionCount;

        public int getLearnCount() {
            return learnCount;
        }

        public int getLearnQuestionCount() {
            return learnQuestionCount;
        }
    }
}
