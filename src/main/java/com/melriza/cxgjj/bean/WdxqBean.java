/*
 * Pairs a list of CommonBean content rows with one MapBean; both are read-only and stay null until
 * filled.
 */
package com.melriza.cxgjj.bean;

import java.util.List;

/**
 * 网点详情：内容行与坐标
 */
public class WdxqBean {
    private List<CommonBean> content;
    private MapBean map;

    public List<CommonBean> getContent() {
        return content;
    }

    public MapBean getMap() {
        return map;
    }
}
