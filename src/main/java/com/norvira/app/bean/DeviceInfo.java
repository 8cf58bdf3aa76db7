/*
 * Holds twenty-five String fields with a getter and a setter for each; no method parses, validates
 * or derives any value. Field names use snake_case, and the accessors keep the underscores, as in
 * getAndroid_id, so each property name matches its field exactly.
 */
package com.norvira.app.bean;

public class DeviceInfo {

    /**
     * altitude, latitude and longitude are Strings, so arithmetic needs Double.parseDouble, which
     * throws NumberFormatException on non-numeric text and NullPointerException on null.
     */
    public String altitude;
    public String android_id;
    public String app_channel;
    public String app_version;
    public String brand;
    public String carrier;
    public String device_id;
    public String device_type;
    /**
     * imei, imsi, oaid and serial are plain Strings with no default beyond null and no format
     * check.
     */
    public String imei;
    public String imsi;
    public String latitude;
    public String longitude;
    public String model;
    public String net_type;
    public String oaid;
    public String os_type;
    public String os_version;
    public String screen_size;
    /**
     * send_time and server_time are separate Strings; nothing here fills or compares them, so any
     * ordering between them is left to callers.
     */
    public String send_time;
    public String serial;
    public String server_time;
    public String user_agent;
    public String wifi_mac;
    public String wifi_name;
    /**
     * wifi_rssi is a String too: Integer.parseInt("-60") yields -60, while a decimal such as
     * "-60.5" throws NumberFormatException.
     */
    public String wifi_rssi;

    /**
     * Getters return the stored reference directly, and return null when the field was never set.
     */
    public String getAltitude() {
        return altitude;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getApp_channel() {
        return app_channel;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getModel() {
        return model;
    }

    public String getNet_type() {
        return net_type;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOs_type() {
        return os_type;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getScreen_size() {
        return screen_size;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getSerial() {
        return serial;
    }

    public String getServer_time() {
        return server_time;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public String getWifi_mac() {
        return wifi_mac;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public String getWifi_rssi() {
        return wifi_rssi;
    }

    /**
     * Setters overwrite without checks, so setting a field twice keeps only the second value.
     */
    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setApp_channel(String app_channel) {
        this.app_channel = app_channel;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setScreen_size(String screen_size) {
        this.screen_size = screen_size;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public void setWifi_mac(String wifi_mac) {
        this.wifi_mac = wifi_mac;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }

    public void setWifi_rssi(String wifi_rssi) {
        this.wifi_rssi = wifi_rssi;
    }
}
