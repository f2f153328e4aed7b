/*
 * Serializable title/info/name triple, with a Gson helper that parses a JSON array into a list of
 * them.
 */
package com.melriza.cxgjj.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 标题与内容，name为字段名
 */
public class CommonBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String info;
    /**
     * DkjdAdapter parses name with Integer.parseInt as a step number.
     */
    private String name;

    /**
     * The TypeToken keeps the List<CommonBean> element type at runtime. An array such as
     * [{"title":"a","info":"b"}] yields one bean whose name is null; a null string gives a null
     * list.
     */
    public static List<CommonBean> arrayCommonBeanFromData(String str) {
        Type listType = new TypeToken<List<CommonBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
