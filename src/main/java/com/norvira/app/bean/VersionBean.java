/*
 * Outgoing description of the client, filled only through setters. A JSON serializer reads the
 * public fields directly, so none of them needs a getter.
 */
package com.norvira.app.bean;

/**
 * 客户端版本信息, sent as JSON.
 */
public class VersionBean {

    public String os;
    public String clientVersion;
    public String deviceModel;
    public String clientChannel;
    public String deviceId;

    public void setOs(String os) {
        this.os = os;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setClientChannel(String clientChannel) {
        this.clientChannel = clientChannel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
