/*
 * A read-only pair of text fields; content keeps its markup as received, with no escaping here.
 */
package com.melriza.cxgjj.bean;

/**
 * 支付协议：中心名称与协议内容（HTML）
 */
public class ZfxyBean {

    private String centername;
    private String content;

    public String getCentername() {
        return centername;
    }

    public String getContent() {
        return content;
    }
}
