/*
 * Holds one service's queue at a branch as three text fields with getters and no setters or
 * constructor, so this class never sets them itself.
 */
package com.melriza.cxgjj.bean;

/**
 * 网点一项业务的排队情况
 */
public class QueueBean {
    private String type;
    private String jobname;
    private String waitcount;

    public String getType() {
        return type;
    }

    public String getJobname() {
        return jobname;
    }

    public String getWaitcount() {
        return waitcount;
    }
}
