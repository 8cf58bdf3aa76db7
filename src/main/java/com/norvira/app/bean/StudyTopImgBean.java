/*
 * Holds a list result wrapped with a code and a message. Each item carries an id, an image string,
 * a name, a sequence number, a type number, a URL string and a start time. Fields are public and
 * have matching getters and setters. Unlike the course list classes, none of these types
 * implements Serializable, so instances cannot go through Java serialization.
 */
package com.norvira.app.bean;

import java.util.List;

public class StudyTopImgBean {

    public String code;
    public String msg;
    /**
     * Null until set, and no ordering by mxAmSeq is applied here; callers that want items in
     * sequence must sort them themselves.
     */
    public List<DataDTO> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {

        public int id;
        public String mxAmImage;
        public String mxAmName;
        public int mxAmSeq;
        public int mxAmType;
        public String mxAmUrl;
        /**
         * A long, so values past the int limit of 2147483647 fit; it reads 0 when unset.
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
