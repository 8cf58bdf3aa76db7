/*
 * Holds a code/msg envelope whose data is a list of DataBean records; it is the list counterpart
 * of ActivityBean, with the same record fields and types. Public fields sit beside getter/setter
 * pairs, and no method checks or transforms values.
 */
package com.norvira.app.bean;

import java.util.List;

public class BannerBean {

    /**
     * code : 0
     * data : [{"id":0,"mxAmImage":"string","mxAmName":"string","mxAmSeq":0,"mxAmType":0,"mxAmUrl":"string","mxStartTime":0}]
     * msg : string
     */

    public String code;
    public String msg;
    /**
     * Null until assigned, so iterate only after a null check.
     */
    public List<DataBean> data;

    /**
     * code is a String even though the sample shows 0, so test it with equals, not ==.
     */
    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * This record type is separate from ActivityBean.DataBean despite identical fields, so an
     * instance of one cannot be assigned to the other.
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
         * This is a long, so a value such as 3000000000 fits here but would overflow an int, whose
         * maximum is 2147483647.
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
