package com.norvira.app.bean;

/**
 * 课程视频 (the page's mxNativePlayCourse data). vscMediaUrl is empty for a trial, or "A,B" encoded
 * (UrlUtils.decrypt); vscTemporarilyMediaUrl is the trial address; vscMediaDuration is in seconds.
 */
public class OnPlayVideoData {

    public int id;
    public String vscName;
    public String vscMediaUrl;
    public String vscTemporarilyMediaUrl;
    public int vscMediaDuration;

    public int getId() {
        return id;
    }

    public String getVscName() {
        return vscName;
    }

    public String getVscMediaUrl() {
        return vscMediaUrl;
    }

    public void setVscMediaUrl(String vscMediaUrl) {
        this.vscMediaUrl = vscMediaUrl;
    }

    public String getVscTemporarilyMediaUrl() {
        return vscTemporarilyMediaUrl;
    }

    public int getVscMediaDuration() {
        return vscMediaDuration;
    }
}
