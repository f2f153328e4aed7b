/*
 * One message with read-only text fields and two mutable flags, isread as text and isdel as a
 * boolean, so a list can mark messages as read or removed in place.
 */
package com.melriza.cxgjj.bean;

/**
 * 消息中心的一条消息（公共/个人）
 */
public class SystemMsgReal {
    private String msgid;
    private String title;
    private String content;
    private String createtime;
    private String isread;
    /**
     * This is false until setIsdel is called, while isread has no default and stays null until it
     * is set or filled.
     */
    private boolean isdel;

    public String getMsgid() {
        return msgid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public boolean getIsdel() {
        return isdel;
    }

    public void setIsdel(boolean isdel) {
        this.isdel = isdel;
    }
}
