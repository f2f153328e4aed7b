/*
 * Mutable record of one queue ticket: nine text fields, each with a getter and a setter, so
 * callers can build or edit records as well as read them.
 */
package com.melriza.cxgjj.bean;

/**
 * 排号记录
 */
public class QueueDetailBean {
    /**
     * Status and result are free text here; this class checks no allowed values.
     */
    private String status;
    /**
     * This is the only camel-case name among all-lowercase ones, so a mapper that matches JSON
     * keys to field names needs the key spelled ticketNo.
     */
    private String ticketNo;
    private String waitno;
    /**
     * The ticket time stays as raw text; nothing here parses it or checks its format.
     */
    private String gettickettime;
    private String jobid;
    private String jobname;
    private String result;
    private String websitecode;
    private String websitename;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getWaitno() {
        return waitno;
    }

    public void setWaitno(String waitno) {
        this.waitno = waitno;
    }

    public String getGettickettime() {
        return gettickettime;
    }

    public void setGettickettime(String gettickettime) {
        this.gettickettime = gettickettime;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getWebsitecode() {
        return websitecode;
    }

    public void setWebsitecode(String websitecode) {
        this.websitecode = websitecode;
    }

    public String getWebsitename() {
        return websitename;
    }

    public void setWebsitename(String websitename) {
        this.websitename = websitename;
    }
}
