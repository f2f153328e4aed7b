/*
 * Holds two ListBean lists for one project; it has getters only and no setters.
 */
package com.melriza.cxgjj.bean;

import java.util.List;

/**
 * 合作楼盘：list为名称等标题行，content为内容行
 */
public class LpContentBean {
    private List<ListBean> list;
    private List<ListBean> content;

    public List<ListBean> getList() {
        return list;
    }

    public List<ListBean> getContent() {
        return content;
    }
}
