/*
 * Plain holder for one function menu entry, filled through its setters.
 */
package com.melriza.cxgjj.bean;

/**
 * 功能菜单项：category "1"为功能，"4"为分隔；action为要打开的界面
 */
public class FunctionBean {
    /**
     * Compared as a string; CommonTitleItemAdapter draws "4" as a separator.
     */
    private String category;
    private String fucName;
    private String action;
    /**
     * Drawable resource id; CommonTitleItemAdapter sets no icon when it is 0, the int default.
     */
    private int imgRes;
    /**
     * Defaults to false until setNeedLogin is called.
     */
    private boolean needLogin;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFucName() {
        return fucName;
    }

    public void setFucName(String fucName) {
        this.fucName = fucName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public boolean getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }
}
