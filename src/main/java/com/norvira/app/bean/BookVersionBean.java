/*
 * Holds a code/msg envelope whose data is a list of DataBean records, each an id, a tbsName and a
 * tbsSeq.
 */
package com.norvira.app.bean;

import java.util.List;

public class BookVersionBean {

    public String code;
    public String msg;
    public List<DataBean> data;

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

    public static class DataBean {
        /**
         * These are Integer rather than int, so an absent value stays null; unboxing it, as in int
         * i = getId(), throws NullPointerException.
         */
        public Integer id;
        public String tbsName;
        /**
         * If records are ordered by tbsSeq, a null-aware comparator is needed for the same reason.
         */
        public Integer tbsSeq;

        public Integer getId() {
            return id;
        }

        public String getTbsName() {
            return tbsName;
        }

        public Integer getTbsSeq() {
            return tbsSeq;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setTbsName(String tbsName) {
            this.tbsName = tbsName;
        }

        public void setTbsSeq(Integer tbsSeq) {
            this.tbsSeq = tbsSeq;
        }
    }
}
