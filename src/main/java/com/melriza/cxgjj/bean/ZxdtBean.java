/*
 * Parses a JSON array into ZxdtBean items with Gson; each item exposes five text fields read-only.
 */
package com.melriza.cxgjj.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 中心动态列表项
 */
public class ZxdtBean {
    private String seqno;
    private String title;
    private String image;
    private String releasetime;
    private String introduction;

    public static List<ZxdtBean> arrayZxdtBeanFromData(String str) {
        // The anonymous TypeToken subclass keeps the generic element type, which ArrayList.class
        // would lose to erasure, so the elements come back as ZxdtBean.
        Type listType = new TypeToken<ArrayList<ZxdtBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getSeqno() {
        return seqno;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public String getIntroduction() {
        return introduction;
    }
}
