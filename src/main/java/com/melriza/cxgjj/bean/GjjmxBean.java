/*
 * Wraps one provident fund detail record as a list of ListBean title/info pairs.
 */
package com.melriza.cxgjj.bean;

import java.util.List;

/**
 * 公积金明细的一条记录：若干标题与内容
 */
public class GjjmxBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
