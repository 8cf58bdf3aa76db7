/*
 * Holds a bundle of settings: an env string, a vip flag, a status bar height, a token, a nested
 * ConfigBean of small holders, a UserInfoBean and a list of StudentListBean.DataBean children.
 * Each nested bean is a plain holder of public fields with getter/setter pairs, and no method
 * reads one field to set another. Every reference starts null, statusBarHeight starts at 0 and the
 * booleans start false until assigned.
 */
package com.norvira.app.bean;

import java.util.List;

public class H5Params {

    public ConfigBean config;
    public String env;
    /**
     * The accessors for isVip are isIsVip and setIsVip, so bean-style reflection names the
     * property isVip, matching the field.
     */
    public boolean isVip;
    /**
     * statusBarHeight is an int with no unit or range check; 0 can mean either unset or a true
     * zero.
     */
    public int statusBarHeight;
    public String token;
    public UserInfoBean userInfo;
    /**
     * children is stored and returned as the same list reference, so changes made through
     * getChildren appear in this object.
     */
    public List<StudentListBean.DataBean> children;

    public List<StudentListBean.DataBean> getChildren() {
        return children;
    }

    public void setChildren(List<StudentListBean.DataBean> children) {
        this.children = children;
    }

    /**
     * ConfigBean groups six nested holders, each null until set, so calling getShop().getEnable()
     * on a fresh ConfigBean throws NullPointerException.
     */
    public static class ConfigBean {
        /**
         * status : 0
         */

        public CalculateStatusBean calculateStatus;
        /**
         * status : 0
         */

        public EnglishSubtitlesBean englishSubtitles;
        /**
         * batchJob : string
         */

        public IndexBean index;
        /**
         * status : 0
         */

        public ReadingStatusBean readingStatus;
        /**
         * enable : 0
         * tipStatus : 0
         */

        public ShopBean shop;
        /**
         * status : 0
         */

        public ShopStatusBean shopStatus;

        public CalculateStatusBean getCalculateStatus() {
            return calculateStatus;
        }

        public EnglishSubtitlesBean getEnglishSubtitles() {
            return englishSubtitles;
        }

        public IndexBean getIndex() {
            return index;
        }

        public ReadingStatusBean getReadingStatus() {
            return readingStatus;
        }

        public ShopBean getShop() {
            return shop;
        }

        public ShopStatusBean getShopStatus() {
            return shopStatus;
        }

        public void setCalculateStatus(CalculateStatusBean calculateStatus) {
            this.calculateStatus = calculateStatus;
        }

        public void setEnglishSubtitles(EnglishSubtitlesBean englishSubtitles) {
            this.englishSubtitles = englishSubtitles;
        }

        public void setIndex(IndexBean index) {
            this.index = index;
        }

        public void setReadingStatus(ReadingStatusBean readingStatus) {
            this.readingStatus = readingStatus;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public void setShopStatus(ShopStatusBean shopStatus) {
            this.shopStatus = shopStatus;
        }

        /**
         * CalculateStatusBean, EnglishSubtitlesBean, ReadingStatusBean and ShopStatusBean are
         * separate classes with the same single int status, so one cannot be assigned where
         * another is expected.
         */
        public static class CalculateStatusBean {
            public int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        public static class EnglishSubtitlesBean {
            public int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * batchJob is the only String among ConfigBean's holders; the rest are ints.
         */
        public static class IndexBean {
            public String batchJob;

            public String getBatchJob() {
                return batchJob;
            }

            public void setBatchJob(String batchJob) {
                this.batchJob = batchJob;
            }
        }

        public static class ReadingStatusBean {
            public int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * ShopBean carries two ints, enable and tipStatus, which are set independently; both read
         * 0 when unset.
         */
        public static class ShopBean {
            public int enable;
            public int tipStatus;

            public int getEnable() {
                return enable;
            }

            public int getTipStatus() {
                return tipStatus;
            }

            public void setEnable(int enable) {
                this.enable = enable;
            }

            public void setTipStatus(int tipStatus) {
                this.tipStatus = tipStatus;
            }
        }

        public static class ShopStatusBean {
            public int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }

    /**
     * The id in UserInfoBean is a String, unlike the int ids elsewhere in these beans, so compare
     * it with equals.
     */
    public static class UserInfoBean {
        /**
         * id : string
         * mobile : string
         * shopToken : string
         * hasPwd : true
         * hasWechat : true
         */

        public String id;
        public String mobile;
        public String shopToken;

        /**
         * hasPwd and hasWechat default to false, so an unset flag reads the same as an explicit
         * false.
         */
        public boolean hasPwd;
        public boolean hasWechat;

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getShopToken() {
            return shopToken;
        }

        public boolean isHasPwd() {
            return hasPwd;
        }

        public boolean isHasWechat() {
            return hasWechat;
        }

        public void setHasPwd(boolean hasPwd) {
            this.hasPwd = hasPwd;
        }

        public void setHasWechat(boolean hasWechat) {
            this.hasWechat = hasWechat;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setShopToken(String shopToken) {
            this.shopToken = shopToken;
        }
    }

    /**
     * getConfig returns the stored ConfigBean itself, so edits made through it change this
     * object's config.
     */
    public ConfigBean getConfig() {
        return config;
    }

    public String getEnv() {
        return env;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public String getToken() {
        return token;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public boolean isIsVip() {
        return isVip;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    /**
     * The parameter is named vip, so the plain assignment isVip = vip reaches the field without
     * this.
     */
    public void setIsVip(boolean vip) {
        isVip = vip;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * This token is a separate field from UserInfoBean.shopToken; setting one leaves the other
     * unchanged.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

}
