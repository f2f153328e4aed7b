package com.melriza.cxgjj.bean;

/**
 * 预约时间段列表项
 */
public class YysjListBean {
}
