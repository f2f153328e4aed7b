/*
 * Gson mapping of the loan progress reply: recode, msg, the list of steps and the current step
 * number, built by objectFromData.
 */
package com.melriza.cxgjj.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 贷款进度：各审批环节（name为环节序号，title为环节，info为办理日期）与当前环节序号
 */
public class DkjdBean {
    private String recode;
    private String msg;
    private List<CommonBean> result;
    /**
     * Kept as a string; DkjdAdapter compares it with each step's name after parsing both as
     * integers.
     */
    private String apprflagID;

    public static DkjdBean objectFromData(String str) {
        return new Gson().fromJson(str, DkjdBean.class);
    }

    public String getRecode() {
        return recode;
    }

    public String getMsg() {
        return msg;
    }

    public List<CommonBean> getResult() {
        return result;
    }

    public String getApprflagID() {
        return apprflagID;
    }
}
