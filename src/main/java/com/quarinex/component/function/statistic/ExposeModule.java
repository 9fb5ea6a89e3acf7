package com.quarinex.component.function.statistic;

/**
 * One exposure report (log type "80000"): data holds the exposed items' JSON (each "skuid" in it
 * becomes one record), row/column/maxnum/startIndex say how to number and limit them, fronttime and
 * endtime when the items came into and left view. The statistics client fills the ids. Every field
 * has a getter and setter so held records survive a JSON round trip.
 */
public class ExposeModule implements Cloneable {

    private String appid;
    private String guid;
    private String userid;
    private String platformid;
    private String platform;
    private String logtype;
    private String fronttime;
    private String endtime;
    private String data;
    private Integer row;
    private Integer column;
    private Integer maxnum;
    private Integer startIndex;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPlatformid() {
        return platformid;
    }

    public void setPlatformid(String platformid) {
        this.platformid = platformid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getLogtype() {
        return logtype;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    public String getFronttime() {
        return fronttime;
    }

    public void setFronttime(String fronttime) {
        this.fronttime = fronttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Integer getRow() {
        return row;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    public Integer getColumn() {
        return column;
    }

    public void setColumn(Integer column) {
        this.column = column;
    }

    public Integer getMaxnum() {
        return maxnum;
    }

    public void setMaxnum(Integer maxnum) {
        this.maxnum = maxnum;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * A field-by-field copy, or null if it cannot be made.
     */
    @Override
    public ExposeModule clone() {
        try {
            return (ExposeModule) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
