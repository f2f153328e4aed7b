/*
 * A read-only list item of three text fields with no setters; the category codes in freeuse1 are
 * kept as text, not numbers.
 */
package com.melriza.cxgjj.bean;

/**
 * 网点查询列表项：区域编号、区域名称，freeuse1为网点分类（1中心、2/4中心列表、3/4银行列表）
 */
public class WdcxBean {
    private String areaId;
    private String areaName;
    private String freeuse1;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getFreeuse1() {
        return freeuse1;
    }
}
