/*
 * JSON reply envelope whose data holds a membership id and an expiry time.
 */
package com.norvira.app.bean;

/**
 * 会员信息 (/member/getMemberInfo): an id of 0 means not a member.
 */
public class MemberInfoBean {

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
         * The expiry time is kept as the server's string and is not parsed here.
         */
        public String expiredTime;

        public int getId() {
            return id;
        }

        public String getExpiredTime() {
            return expiredTime;
        }
    }
}
