/*
 * Plain holder for one service-evaluation record: the channel, a rated flag, the evaluation text
 * and the time, each set and read through its own accessor.
 */
package com.melriza.cxgjj.bean;

/**
 * 服务评价记录
 */
public class FwpjBean {
    private String channel;
    /**
     * Exposed through isHaspj rather than a get-style getter.
     */
    private boolean haspj;
    private String fwpj;
    /**
     * Held as text; no date format is parsed or enforced here.
     */
    private String time;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isHaspj() {
        return haspj;
    }

    public void setHaspj(boolean haspj) {
        this.haspj = haspj;
    }

    public String getFwpj() {
        return fwpj;
    }

    public void setFwpj(String fwpj) {
        this.fwpj = fwpj;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
