/*
 * Holds a single text field, waitno, readable only through its getter.
 */
package com.melriza.cxgjj.bean;

/**
 * 排号的当前状态：前面等待的人数
 */
public class QueueCurStateBean {
    private String waitno;

    public String getWaitno() {
        return waitno;
    }
}
