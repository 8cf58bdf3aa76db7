package com.norvira.app.bean;

/**
 * 通用结果: data is a plain string (an upload URL, a token, an encoded video address). Also posted on the EventBus.
 */
public class ResultBean {

    public String code;
    public String msg;
    public String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
