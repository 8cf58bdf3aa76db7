/*
 * Holds a WeChat login result: a code and message plus a DataBean. The DataBean carries the
 * parent's head image and nickname strings, two WeChat id strings, a bind flag and a nested
 * TokenBean with one key string. Only DataBean and TokenBean implement Serializable; the outer
 * class does not, so only the data part can be serialized, not the whole result.
 */
package com.norvira.app.bean;

import java.io.Serializable;

/**
 * 微信登录实体类
 */
public class WxLoginBean {

    public String msg;
    public String code;
    public DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean and its TokenBean implement Serializable, so it can be passed in an Intent.
     */
    public static class DataBean implements Serializable {

        public String parentHeadImg;
        public String parentNickname;
        /**
         * The key sits one level down inside TokenBean, so reading it needs two null checks: first
         * data, then token.
         */
        public TokenBean token;
        public String parentWxUnionId;
        public String parentWxOpenId;
        /**
         * A primitive int, so a missing value reads 0 and looks the same as an explicit 0.
         */
        public int bindMobile;//手机号码是否绑定,0.未绑定,1.已绑定

        public String getParentHeadImg() {
            return parentHeadImg;
        }

        public String getParentNickname() {
            return parentNickname;
        }

        public TokenBean getToken() {
            return token;
        }

        public String getParentWxUnionId() {
            return parentWxUnionId;
        }

        public String getParentWxOpenId() {
            return parentWxOpenId;
        }

        public int getBindMobile() {
            return bindMobile;
        }

        public void setParentHeadImg(String parentHeadImg) {
            this.parentHeadImg = parentHeadImg;
        }

        public void setParentNickname(String parentNickname) {
            this.parentNickname = parentNickname;
        }

        public void setToken(TokenBean token) {
            this.token = token;
        }

        public void setParentWxUnionId(String parentWxUnionId) {
            this.parentWxUnionId = parentWxUnionId;
        }

        public void setParentWxOpenId(String parentWxOpenId) {
            this.parentWxOpenId = parentWxOpenId;
        }

        public void setBindMobile(int bindMobile) {
            this.bindMobile = bindMobile;
        }

        /**
         * Must stay Serializable, because DataBean holds it as a field and serializing DataBean
         * writes the token with it; otherwise writeObject throws NotSerializableException.
         */
        public static class TokenBean implements Serializable {

            /**
             * Stored and returned as is, with no trimming or null check.
             */
            public String key;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }
        }
    }
}
