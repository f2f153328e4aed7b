/*
 * Wraps one list of QueueDetailBean records, which stays null until it is filled.
 */
package com.melriza.cxgjj.bean;

import java.util.List;

/**
 * 我的排队：排号列表
 */
public class WdpdBean {
    private List<QueueDetailBean> queuelist;

    public List<QueueDetailBean> getQueuelist() {
        return queuelist;
    }
}
