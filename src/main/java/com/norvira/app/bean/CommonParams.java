/*
 * Holds six String values with getter/setter pairs; each value is null until set.
 */
package com.norvira.app.bean;

public class CommonParams {

    public String cType;
    public String os;
    public String appChannel;
    public String appVersion;
    public String deviceId;
    /**
     * token is stored and returned as given; the class neither copies nor checks it.
     */
    public String token;

    public String getAppChannel() {
        return appChannel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * The accessors for cType are named getCType and setCType, so bean-style reflection sees the
     * property as CType rather than cType.
     */
    public String getCType() {
        return cType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOs() {
        return os;
    }

    public String getToken() {
        return token;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCType(String cType) {
        this.cType = cType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
