/*
 * A mutable chat message record. msg, date, msgfrom, recordid, cmd and current have both getters
 * and setters; userid, username and chatid have only setters; id has neither.
 */
package com.melriza.cxgjj.bean;

/**
 * 在线咨询的一条聊天消息（FinalDb实体，id为主键）
 */
public class ZxzxBean {
    /**
     * As an int with no setter here, id stays 0 unless something outside this class assigns it.
     */
    private int id;
    private String userid;
    private String username;
    private String msg;
    private String date;
    /**
     * msgfrom, cmd and current are plain strings, so any value is accepted; this class gives them
     * no meaning.
     */
    private String msgfrom;
    private String chatid;
    private String recordid;
    private String cmd;
    private String current;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMsgfrom() {
        return msgfrom;
    }

    public void setMsgfrom(String msgfrom) {
        this.msgfrom = msgfrom;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
