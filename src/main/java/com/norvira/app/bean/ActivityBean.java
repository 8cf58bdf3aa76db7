/*
 * Holds a response envelope of a String code, a String msg and one nested DataBean record,
 * following the sample in the class comment; public fields sit beside getter/setter pairs, and
 * nothing validates or converts values.
 */
package com.norvira.app.bean;

public class ActivityBean {

    /**
     * code : 0
     * data : {"id":0,"mxAmImage":"string","mxAmName":"string","mxAmSeq":0,"mxAmType":0,"mxAmUrl":"string","mxStartTime":0}
     * msg : string
     */

    public String code;
    /**
     * Null until assigned, so check it before reading DataBean fields.
     */
    public DataBean data;
    public String msg;

    public ActivityBean() {
    }

    /**
     * Sets only code; data and msg stay null.
     */
    public ActivityBean(String code) {
        this.code = code;
    }

    /**
     * code is a String even though the sample shows 0, so compare with "0".equals(getCode()); ==
     * tests reference identity.
     */
    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * int fields read 0 and String fields read null when unset, so an id of 0 may mean absent or a
     * real zero.
     */
    public static class DataBean {
        /**
         * id : 0
         * mxAmImage : string
         * mxAmName : string
         * mxAmSeq : 0
         * mxAmType : 0
         * mxAmUrl : string
         * mxStartTime : 0
         */

        public int id;
        public String mxAmImage;
        public String mxAmName;
        public int mxAmSeq;
        public int mxAmType;
        public String mxAmUrl;
        /**
         * mxStartTime is a long, so 3000000000 fits here where an int, capped at 2147483647, would
         * overflow; ActivityImgBean.DataDTO keeps this field as a String.
         */
        public long mxStartTime;

        public int getId() {
            return id;
        }

        public String getMxAmImage() {
            return mxAmImage;
        }

        public String getMxAmName() {
            return mxAmName;
        }

        public int getMxAmSeq() {
            return mxAmSeq;
        }

        public int getMxAmType() {
            return mxAmType;
        }

        public String getMxAmUrl() {
            return mxAmUrl;
        }

        public long getMxStartTime() {
            return mxStartTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMxAmImage(String mxAmImage) {
            this.mxAmImage = mxAmImage;
        }

        public void setMxAmName(String mxAmName) {
            this.mxAmName = mxAmName;
        }

        public void setMxAmSeq(int mxAmSeq) {
            this.mxAmSeq = mxAmSeq;
        }

        public void setMxAmType(int mxAmType) {
            this.mxAmType = mxAmType;
        }

        public void setMxAmUrl(String mxAmUrl) {
            this.mxAmUrl = mxAmUrl;
        }

        public void setMxStartTime(long mxStartTime) {
            this.mxStartTime = mxStartTime;
        }
    }
}
