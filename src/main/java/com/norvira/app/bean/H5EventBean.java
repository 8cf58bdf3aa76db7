package com.norvira.app.bean;

/**
 * Wraps an action log so its payload binds to H5ActionLogParams, where scm is a String.
 */
public class H5EventBean {
    public H5ActionLogParams action;

    public H5ActionLogParams getAction() {
        return action;
    }

    public void setAction(H5ActionLogParams action) {
        this.action = action;
    }
}
