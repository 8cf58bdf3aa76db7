/*
 * JSON reply envelope whose data is a list of string pairs. Finding one value means scanning the
 * list for its functionKey, since no map is built here.
 */
package com.norvira.app.bean;

import java.util.List;

/**
 * 首页配置 (/appHome/config): one key/value pair per entry.
 */
public class HomeConfigBean {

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

        public String functionKey;
        public String functionValue;

        public String getFunctionKey() {
            return functionKey;
        }

        public String getFunctionValue() {
            return functionValue;
        }
    }
}
