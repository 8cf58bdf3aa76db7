package com.norvira.app.bean;

/**
 * 列表点击: id is the item's id, label its shown name, position its adapter position.
 */
public class OnClickBean {

    public String id;
    public String label;
    public int position;

    public OnClickBean(String id, String label, int position) {
        this.id = id;
        this.label = label;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }
}
