package com.norvira.app.bean;

/**
 * Wraps an action log so its payload binds to ActionLogParams2, where scm is a String.
 */
public class H5EventBean {
    public ActionLogParams2 action;

    public ActionLogParams2 getAction() {
        return action;
    }

    public void setAction(ActionLogParams2 action) {
        this.action = action;
    }
}
