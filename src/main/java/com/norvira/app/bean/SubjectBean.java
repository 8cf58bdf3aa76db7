/*
 * Holds a code, a message and a list of DataBean entries. Each entry has class and record ids,
 * icon and name strings, a homework status number, an enable flag and the tearcherName string.
 * Accessors pass straight through to the public fields, with no checks.
 */
package com.norvira.app.bean;

import java.util.List;

public class SubjectBean {

    public String code;
    public String msg;
    public List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * classId and id are separate ints, and both read 0 when unset.
         */
        public int classId;
        public String esIcon;
        public String esName;
        /**
         * homeworkStatus accepts any int; this class gives no meaning to its values, and it
         * defaults to 0.
         */
        public int homeworkStatus;
        public int id;
        /**
         * A primitive boolean, so an absent value reads false rather than null; its getter is
         * named getEnable, not isEnable.
         */
        public boolean enable;
        public String tearcherName;

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getEsIcon() {
            return esIcon;
        }

        public void setEsIcon(String esIcon) {
            this.esIcon = esIcon;
        }

        public String getEsName() {
            return esName;
        }

        public void setEsName(String esName) {
            this.esName = esName;
        }

        public int getHomeworkStatus() {
            return homeworkStatus;
        }

        public void setHomeworkStatus(int homeworkStatus) {
            this.homeworkStatus = homeworkStatus;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean getEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getTearcherName() {
            return tearcherName;
        }

        public void setTearcherName(String tearcherName) {
            this.tearcherName = tearcherName;
        }
    }
}
