/*
 * Holds a three-level result: a code and message, a DataBean with a status flag and a list of
 * EkpInfoListBean entries, and a list of VideoCourses id pairs per entry. The ids are of mixed
 * types. subjectId, smallClassId, vscId and vcId are Strings, while ekpId is an int, so matching
 * them across levels needs a conversion. Fields are public with plain accessors, and none of these
 * types is Serializable.
 */
package com.norvira.app.bean;

import java.util.List;

/**
 * 错题本版本列表
 */
public class WrongEkpInfoBean {

    public String msg;
    public String code;
    public DataBean data;

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public int status;  //1有版本    0无版本
        /**
         * Null until set. status is stored on its own, and nothing here derives it from this
         * list's size.
         */
        public List<EkpInfoListBean> ekpInfoList;

        public int getStatus() {
            return status;
        }

        public List<EkpInfoListBean> getEkpInfoList() {
            return ekpInfoList;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setEkpInfoList(List<EkpInfoListBean> ekpInfoList) {
            this.ekpInfoList = ekpInfoList;
        }

        public static class EkpInfoListBean {

            public String subjectId;
            public String smallClassId;
            public String ekpName;
            /**
             * An int that reads 0 when unset, unlike the String ids beside it, which read null.
             */
            public int ekpId;
            public int wrongCount;//出现次数
            /**
             * Null until set; each element holds only the two id strings.
             */
            public List<VideoCourses> videoCourses;

            public String getSubjectId() {
                return subjectId;
            }

            public String getSmallClassId() {
                return smallClassId;
            }

            public String getEkpName() {
                return ekpName;
            }

            public int getEkpId() {
                return ekpId;
            }

            public int getWrongCount() {
                return wrongCount;
            }

            public List<VideoCourses> getVideoCourses() {
                return videoCourses;
            }

            public void setSubjectId(String subjectId) {
                this.subjectId = subjectId;
            }

            public void setSmallClassId(String smallClassId) {
                this.smallClassId = smallClassId;
            }

            public void setEkpName(String ekpName) {
                this.ekpName = ekpName;
            }

            public void setEkpId(int ekpId) {
                this.ekpId = ekpId;
            }

            public void setWrongCount(int wrongCount) {
                this.wrongCount = wrongCount;
            }

            public void setVideoCourses(List<VideoCourses> videoCourses) {
                this.videoCourses = videoCourses;
            }

            /**
             * Static nested, so instances can be created without an enclosing EkpInfoListBean.
             */
            public static class VideoCourses {

                public String vscId; //课程集id
                public String vcId; //课程id

                public String getVscId() {
                    return vscId;
                }

                public String getVcId() {
                    return vcId;
                }

                public void setVscId(String vscId) {
                    this.vscId = vscId;
                }

                public void setVcId(String vcId) {
                    this.vcId = vcId;
                }
            }
        }
    }
}
