/*
 * JSON reply envelope for one poster: its id, image address, audience code and the page it links
 * to.
 */
package com.norvira.app.bean;

/**
 * 首页弹窗海报 (/homeIndex/getPosterV2). pushObject: 1 everyone, 2 non-members, 3 after member info.
 */
public class PosterBean {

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
        public String imgUrl;
        /**
         * pushObject is a plain int code; the 1, 2 and 3 cases are decided by whoever reads it,
         * not here.
         */
        public int pushObject;
        public String activityUrl;

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getPushObject() {
            return pushObject;
        }

        public String getActivityUrl() {
            return activityUrl;
        }
    }
}
