/*
 * One tree node of four text fields, read-only through getters; it is Serializable, so standard
 * Java serialization can write it out and read it back.
 */
package com.melriza.cxgjj.bean;

import java.io.Serializable;

/**
 * 办事指南/常见问题的树节点：有content的是条目，没有的是分类
 */
public class YwznTypeBean implements Serializable {
    private String id;
    private String pid;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
