package com.norvira.app.bean;

/**
 * 列表点击: name is the item's id or name, name2 its label, position its adapter position.
 */
public class OnClickBean {

    public String name;
    public String name2;
    public int position;

    public OnClickBean(String name, String name2, int position) {
        this.name = name;
        this.name2 = name2;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getName2() {
        return name2;
    }

    public int getPosition() {
        return position;
    }
}
