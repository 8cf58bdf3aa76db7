/*
 * JSON reply envelope: code and msg describe the outcome, and data holds the account fields, each
 * exposed through a plain getter.
 */
package com.norvira.app.bean;

/**
 * 当前家长的基本信息 (/app/user/baseInfo); data is kept as JSON in prefs "baseInfo".
 */
public class BaseInfoBean {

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
        public String mobile;
        public String headImg;
        /**
         * hasPwd and hasWechat are ints, not booleans; their values are not interpreted in this
         * class.
         */
        public int hasPwd;
        public int hasWechat;
        public String shopToken;

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getHasPwd() {
            return hasPwd;
        }

        public int getHasWechat() {
            return hasWechat;
        }

        public String getShopToken() {
            return shopToken;
        }
    }
}
