/*
 * An immutable appointment record: the constructor sets all seven text fields once, and they are
 * only read afterwards.
 */
package com.melriza.cxgjj.bean;

/**
 * 我的预约：预约编号、业务、网点、日期、时间段、状态、二维码内容
 */
public class WdyyBean {
    private String yybh;
    private String yyyw;
    private String yywd;
    private String yyrq;
    private String yysj;
    private String state;
    private String imgurl;

    /**
     * The argument order must follow the field order, and because every parameter is a String,
     * swapping two arguments still compiles. Nulls are stored as given.
     */
    public WdyyBean(String yybh, String yyyw, String yywd, String yyrq, String yysj, String state,
                    String imgurl) {
        this.yybh = yybh;
        this.yyyw = yyyw;
        this.yywd = yywd;
        this.yyrq = yyrq;
        this.yysj = yysj;
        this.state = state;
        this.imgurl = imgurl;
    }

    public String getYybh() {
        return yybh;
    }

    public String getYyyw() {
        return yyyw;
    }

    public String getYywd() {
        return yywd;
    }

    public String getYyrq() {
        return yyrq;
    }

    public String getYysj() {
        return yysj;
    }

    public String getState() {
        return state;
    }

    public String getImgurl() {
        return imgurl;
    }
}
