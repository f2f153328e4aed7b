/*
 * Read-only tip with a title and content, created by Gson from a JSON array through
 * arrayGjjTipsBeanFromData.
 */
package com.melriza.cxgjj.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 公积金小贴士
 */
public class GjjTipsBean {
    private String title;
    private String content;

    /**
     * The TypeToken keeps the element type; the fields have no setters, so Gson fills them
     * directly.
     */
    public static List<GjjTipsBean> arrayGjjTipsBeanFromData(String str) {
        Type listType = new TypeToken<List<GjjTipsBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
