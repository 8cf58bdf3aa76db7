package com.norvira.app.bean;

/**
 * 登录结果: data.key is the token. Also posted on the EventBus after a login.
 */
public class LoginBean {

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

        public String key;

        public String getKey() {
            return key;
        }
    }
}
