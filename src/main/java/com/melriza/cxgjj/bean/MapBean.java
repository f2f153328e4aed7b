/*
 * Serializable holder for a service point's coordinates, map image and distance, all kept as
 * strings.
 */
package com.melriza.cxgjj.bean;

import java.io.Serializable;

/**
 * 网点坐标（x经度，y纬度）、地图图片与距离
 */
public class MapBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Coordinates stay strings, so callers must parse them before doing any math; no range is
     * checked here.
     */
    private String x;
    private String y;
    private String img;
    private String distance;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
