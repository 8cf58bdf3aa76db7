/*
 * Holds a code, a message and a single DataBean made of parentId plus five int counters. Unlike
 * the list beans, data here is one object rather than a list, so callers read it directly after a
 * null check. Accessors pass straight through to the public fields.
 */
package com.norvira.app.bean;

public class VisitCountBean {

    public String code;
    public String msg;
    /**
     * Null until set, so counter reads need a null check on data first.
     */
    public DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * All six fields are primitive ints. A missing value reads 0 and cannot be told apart from
         * a real zero, and counts above 2147483647 do not fit.
         */
        public int parentId;
        public int downloadCount;
        public int knowledgeCount;
        public int trainingCount;
        public int videoCount;
        public int exportCount;

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getDownloadCount() {
            return downloadCount;
        }

        public void setDownloadCount(int downloadCount) {
            this.downloadCount = downloadCount;
        }

        public int getKnowledgeCount() {
            return knowledgeCount;
        }

        public void setKnowledgeCount(int knowledgeCount) {
            this.knowledgeCount = knowledgeCount;
        }

        public int getTrainingCount() {
            return trainingCount;
        }

        public void setTrainingCount(int trainingCount) {
            this.trainingCount = trainingCount;
        }

        public int getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(int videoCount) {
            this.videoCount = videoCount;
        }

        public int getExportCount() {
            return exportCount;
        }

        public void setExportCount(int exportCount) {
            this.exportCount = exportCount;
        }
    }
}
