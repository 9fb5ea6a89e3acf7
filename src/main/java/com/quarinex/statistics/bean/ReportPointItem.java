/*
 * Mutable record for one analytics log entry, with twenty-three String fields and a getter and
 * setter for each. TrackClient obtains instances from ReportPointFactory, then stamps userid,
 * platformid and appid itself before handing the item to TrackerServiceImpl.sendTracker. Every
 * field is a String, so numeric codes and times are carried as text.
 */
package com.quarinex.statistics.bean;

public class ReportPointItem {

    private String fronttime; //前端事件上报时间
    private String guid; //安装码
    /**
     * TrackClient fills this from an account lookup that yields null whenever the lookup throws,
     * so a null userid is a normal value here.
     */
    private String userid; //用户ID
    private String platform;//平台端标识
    private String biztype;//业务线类型
    /**
     * Held as text, so the codes arrive as strings such as "20000" rather than integers;
     * TrackClient writes "40000" for both of its app-start paths.
     */
    private String logtype;//日志类型：页面浏览是10000，事件是20000，启动是40000
    //页面级标识
    private String pagelevelid;
    /**
     * TrackClient reads viewid back in trackPageOnPause to end the matching Umeng page timer. For
     * clicks made while a page is resumed, it copies biztype, pagelevelid, viewid and viewparam
     * from the stored page item into the click record.
     */
    private String viewid;
    private String viewparam;
    //点击事件标识
    private String clickid;
    private String clickparam;
    private String os; //os平台
    //展示级别
    private String display;
    private String downchann; //渠道
    private String appversion; //App的版本
    //设备标识
    private String devicetype;
    private String nettype; //网络连接类型
    //经纬度信息
    private String coordinate;
    /**
     * None of the TrackClient paths call the setters for these three fields, so they keep whatever
     * the factory gave them, or null.
     */
    private String hserecomKey;
    private String hseextend;
    private String hseepread;
    /**
     * Set by TrackClient after creation from the Builder values that build() requires to be
     * non-empty.
     */
    private String platformid;
    private String appid;

    public String getFronttime() {
        return fronttime;
    }

    /**
     * No setter checks its input; each call just replaces the previous value.
     */
    public void setFronttime(String fronttime) {
        this.fronttime = fronttime;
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

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public String getLogtype() {
        return logtype;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    public String getPagelevelid() {
        return pagelevelid;
    }

    public void setPagelevelid(String pagelevelid) {
        this.pagelevelid = pagelevelid;
    }

    public String getViewid() {
        return viewid;
    }

    public void setViewid(String viewid) {
        this.viewid = viewid;
    }

    public String getViewparam() {
        return viewparam;
    }

    public void setViewparam(String viewparam) {
        this.viewparam = viewparam;
    }

    public String getClickid() {
        return clickid;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public String getClickparam() {
        return clickparam;
    }

    public void setClickparam(String clickparam) {
        this.clickparam = clickparam;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getDownchann() {
        return downchann;
    }

    public void setDownchann(String downchann) {
        this.downchann = downchann;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getNettype() {
        return nettype;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getHserecomKey() {
        return hserecomKey;
    }

    public void setHserecomKey(String hserecomKey) {
        this.hserecomKey = hserecomKey;
    }

    public String getHseextend() {
        return hseextend;
    }

    public void setHseextend(String hseextend) {
        this.hseextend = hseextend;
    }

    public String getHseepread() {
        return hseepread;
    }

    public void setHseepread(String hseepread) {
        this.hseepread = hseepread;
    }

    public String getPlatformid() {
        return platformid;
    }

    public void setPlatformid(String platformid) {
        this.platformid = platformid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
