/*
 * Flat event record of public fields with no accessors; the numeric duration and user_id default
 * to 0, and every String field is null until assigned.
 */
package com.norvira.app.bean;

public class H5ActionLogParams {

    public long duration;
    public String device_id;
    public String event_time ;
    public String token;
    public String send_time ;
    public String event;
    public String ctype ;
    public String app_version ;
    public String scm;
    public String referrer ;
    public String spm ;
    public String go_path ;
    public String app_channel ;
    public int user_id;
    public String version ;

}
