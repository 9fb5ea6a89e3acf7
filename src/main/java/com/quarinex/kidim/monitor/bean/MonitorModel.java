package com.quarinex.kidim.monitor.bean;

/**
 * One kind of connection error of the chat, counted: level 0 reconnect failed, 1 connection lost
 * in front, 2 lost in the background, 188 read timeout.
 */
public class MonitorModel {

    private int level;
    private String msg;
    private int total;
    private String nettype;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Network type when the error happened.
     */
    public String getNettype() {
        return nettype;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }
}
