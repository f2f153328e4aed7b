package com.melriza.cxgjj.bean;

/**
 * 留言详情
 */
public class LyDetailBean {
}
