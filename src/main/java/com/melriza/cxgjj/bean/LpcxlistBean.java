/*
 * Area with an id and a name; LpcxAdapter shows only areaName.
 */
package com.melriza.cxgjj.bean;

/**
 * 合作楼盘查询的区域
 */
public class LpcxlistBean {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
