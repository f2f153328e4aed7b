/*
 * Plain serializable holder for a result payload: one MapBean, two separate CommonBean lists and a
 * string code, with no logic beyond get and set.
 */
package com.melriza.cxgjj.bean;

import java.io.Serializable;
import java.util.List;

public class ResultBean implements Serializable {
    /**
     * A fixed ID keeps serialized instances readable across builds; changing it makes older
     * serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -6091106709074840922L;
    private MapBean map;
    private List<CommonBean> content;
    private List<CommonBean> list;
    private String websitecode;

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public List<CommonBean> getContent() {
        return content;
    }

    public void setContent(List<CommonBean> content) {
        this.content = content;
    }

    public List<CommonBean> getList() {
        return list;
    }

    public void setList(List<CommonBean> list) {
        this.list = list;
    }

    public String getWebsitecode() {
        return websitecode;
    }

    public void setWebsitecode(String websitecode) {
        this.websitecode = websitecode;
    }

}
