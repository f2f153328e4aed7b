/*
 * Channel binding record created by Gson; arrayQdInfoBeanFromData turns a JSON array into a list
 * of them.
 */
package com.melriza.cxgjj.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 渠道绑定信息：渠道（20微信，70短信）、绑定状态（1已绑定）、绑定时间、昵称/号码
 */
public class QdInfoBean {

    private String channel;
    /**
     * Kept as a string code and compared as text rather than as a number.
     */
    private String bindStatus;
    private String bindTime;
    private String nickname;

    public static List<QdInfoBean> arrayQdInfoBeanFromData(String str) {
        // The TypeToken names ArrayList, so Gson builds an ArrayList, which is returned through
        // the List type; a null string gives null.
        Type listType = new TypeToken<ArrayList<QdInfoBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getChannel() {
        return channel;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public String getBindTime() {
        return bindTime;
    }

    public String getNickname() {
        return nickname;
    }
}
