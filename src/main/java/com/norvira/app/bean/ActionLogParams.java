package com.norvira.app.bean;

/**
 * Log event body whose scm field is typed Object, so it carries whatever JSON value is bound to
 * it. H5ActionLogParams is the same shape with scm as a String.
 */
public class ActionLogParams {

    public long duration;
    public String device_id;
    public String event_time ;
    public String token;
    public String send_time ;
    public String event;
    public String ctype ;
    public String app_version ;
    public Object scm;
    public String referrer ;
    public String spm ;
    public String go_path ;
    public String app_channel ;
    public int user_id;
    public String version ;

}
