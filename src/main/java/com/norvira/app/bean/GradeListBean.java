/*
 * Holds a code/msg envelope with a list of DataDTO records; each record adds a state flag that the
 * class initialises to false.
 */
package com.norvira.app.bean;

import java.util.List;

public class GradeListBean {

    public String code;
    public String msg;
    public List<DataDTO> data;

    public String getCode() { return code;}
    public String getMsg() { return msg;}
    public List<DataDTO> getData() { return data;}

    public void setCode(String code) { this.code = code;}
    public void setMsg(String msg) { this.msg = msg;}
    public void setData(List<DataDTO> data) { this.data = data;}


    public static class DataDTO {
        /**
         * egGrade, egSeq and id are Object, so they hold whatever value is assigned; cast them
         * only after an instanceof check.
         */
        public Object egGrade;
        public String egName;
        public Object egSeq;
        public int grade;
        public Object id;
        /**
         * state starts false on every new DataDTO and changes only through setState or direct
         * assignment; isState is its getter.
         */
        public boolean state = false;

        public Object getEgGrade() { return egGrade;}
        public String getEgName() { return egName;}
        public Object getEgSeq() { return egSeq;}
        public int getGrade() { return grade;}
        public Object getId() { return id;}
        public boolean isState() { return state;}

        public void setEgGrade(Object egGrade) { this.egGrade = egGrade;}
        public void setEgName(String egName) { this.egName = egName;}
        public void setEgSeq(Object egSeq) { this.egSeq = egSeq;}
        public void setGrade(int grade) { this.grade = grade;}
        public void setId(Object id) { this.id = id;}
        public void setState(boolean state) { this.state = state;}
    }
}
