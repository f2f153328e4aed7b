/*
 * Serializable title/info pair. CommonItemAdapter shows both in one row, and GjjmxBean and
 * LpContentBean hold lists of it.
 */
package com.melriza.cxgjj.bean;

import java.io.Serializable;

/**
 * 列表中的一行：标题与内容
 */
public class ListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
