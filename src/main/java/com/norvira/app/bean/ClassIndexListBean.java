/*
 * JSON reply envelope whose data is a list of entries, each pairing a display string with an int;
 * every field is read only through getters.
 */
package com.norvira.app.bean;

import java.util.List;

/**
 * 班级序号列表 (/classIndex/list): title is shown, index is sent as studentClassId.
 */
public class ClassIndexListBean {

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

        public String title;
        public int index;

        public String getTitle() {
            return title;
        }

        public int getIndex() {
            return index;
        }
    }
}
