/*
 * Title and body text of one push notification.
 */
package com.norvira.app.bean;

/**
 * 推送消息的通知标题和内容.
 */
public class PushInfoBean {

    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
