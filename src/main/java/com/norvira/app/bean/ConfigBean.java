package com.norvira.app.bean;

/**
 * 客户端配置 (/app/client/config); data is the same object the web pages get as H5Params.ConfigBean.
 */
public class ConfigBean {

    public String code;
    public String msg;
    public H5Params.ConfigBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public H5Params.ConfigBean getData() {
        return data;
    }
}
