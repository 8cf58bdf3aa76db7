/*
 * JSON reply envelope for an app update: data.android holds the build number and download address
 * of the Android package.
 */
package com.norvira.app.bean;

import java.io.Serializable;

/**
 * 升级信息: data.android is handed to DownloadService.
 */
public class UpgradeBean {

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

        public AndroidBean android;

        public AndroidBean getAndroid() {
            return android;
        }

        /**
         * Serializable so that an Intent extra can carry it; both of its fields, an int and a
         * String, serialize without extra work.
         */
        public static class AndroidBean implements Serializable {

            /**
             * buildCode is an int, so an update check can compare it numerically with the
             * installed build.
             */
            public int buildCode;
            public String downloadUrl;

            public int getBuildCode() {
                return buildCode;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }
        }
    }
}
