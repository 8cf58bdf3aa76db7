/*
 * JSON reply envelope whose data holds one int, the unread count, read through getCount.
 */
package com.norvira.app.bean;

/**
 * 未读消息 (/msg/serve/home).
 */
public class MessageBean {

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

        public int count;

        public int getCount() {
            return count;
        }
    }
}
