/*
 * Request body of seven String fields with one-line getters and setters; nothing is validated or
 * trimmed.
 */
package com.norvira.app.bean;

public class BindMobileParams {
    /**
     * Every field starts null until its setter or a direct assignment runs; the class sets no
     * order on those calls and keeps no link between fields.
     */
    public String code;
    public String jgPhone;
    public String parentHeadImg;
    public String parentMobile;
    public String parentNickname;
    public String parentWxOpenId;
    public String parentWxUnionId;

    /**
     * Accessors return the stored reference as is.
     */
    public String getCode() { return code;}
    public String getJgPhone() { return jgPhone;}
    public String getParentHeadImg() { return parentHeadImg;}
    public String getParentMobile() { return parentMobile;}
    public String getParentNickname() { return parentNickname;}
    public String getParentWxOpenId() { return parentWxOpenId;}
    public String getParentWxUnionId() { return parentWxUnionId;}

    public void setCode(String code) { this.code = code;}
    public void setJgPhone(String jgPhone) { this.jgPhone = jgPhone;}
    public void setParentHeadImg(String parentHeadImg) { this.parentHeadImg = parentHeadImg;}
    public void setParentMobile(String parentMobile) { this.parentMobile = parentMobile;}
    public void setParentNickname(String parentNickname) { this.parentNickname = parentNickname;}
    public void setParentWxOpenId(String parentWxOpenId) { this.parentWxOpenId = parentWxOpenId;}
    public void setParentWxUnionId(String parentWxUnionId) { this.parentWxUnionId = parentWxUnionId;}
}
