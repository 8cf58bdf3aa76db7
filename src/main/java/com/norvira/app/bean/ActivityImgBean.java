/*
 * Holds a code/msg envelope whose data is a list of DataDTO records, with public fields and
 * one-line accessors.
 */
package com.norvira.app.bean;

import java.util.List;

public class ActivityImgBean{

    public String code;
    /**
     * Null until set, and a null list differs from an empty one, so check both before iterating.
     */
    public List<DataDTO> data;
    public String msg;

    public String getCode() { return code;}
    public List<DataDTO> getData() { return data;}
    public String getMsg() { return msg;}

    public void setCode(String code) { this.code = code;}
    public void setData(List<DataDTO> data) { this.data = data;}
    public void setMsg(String msg) { this.msg = msg;}

    public static class DataDTO {
        /**
         * id, mxAmSeq and mxAmType are ints that read 0 when unset.
         */
        public int id;
        public String mxAmImage;
        public String mxAmName;
        public int mxAmSeq;
        public int mxAmType;
        public String mxAmUrl;
        /**
         * mxStartTime is a String here, unlike the long in ActivityBean.DataBean and
         * BannerBean.DataBean, so numeric use needs Long.parseLong, which throws
         * NumberFormatException on non-digit text.
         */
        public String  mxStartTime;


        public int getId() { return id;}
        public String getMxAmImage() { return mxAmImage;}
        public String getMxAmName() { return mxAmName;}
        public int getMxAmSeq() { return mxAmSeq;}
        public int getMxAmType() { return mxAmType;}
        public String getMxAmUrl() { return mxAmUrl;}
        public String getMxStartTime() { return mxStartTime;}

        public void setId(int id) { this.id = id;}
        public void setMxAmImage(String mxAmImage) { this.mxAmImage = mxAmImage;}
        public void setMxAmName(String mxAmName) { this.mxAmName = mxAmName;}
        public void setMxAmSeq(int mxAmSeq) { this.mxAmSeq = mxAmSeq;}
        public void setMxAmType(int mxAmType) { this.mxAmType = mxAmType;}
        public void setMxAmUrl(String mxAmUrl) { this.mxAmUrl = mxAmUrl;}
        public void setMxStartTime(String mxStartTime) { this.mxStartTime = mxStartTime;}
    }
}
