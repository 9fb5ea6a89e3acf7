/*
 * Carries the start-up settings as fifteen string fields, each with a getter and a setter. Nothing
 * is parsed, checked or defaulted here, so every field stays null until its setter runs and a
 * reader must handle null and empty text itself. The values fall into groups: an app code, four
 * domain names, a few page and upgrade addresses, a time value, a menu setting and five
 * keyboard-item CMS URLs.
 */
package com.quarinex.kidim.base.config.submodule;

/**
 * Start-up part of the IM configuration: app code, server domains, CMS addresses, update address.
 */
public class LaunchConfig {

    private String appCode;
    private String updateConfigUrl;
    /**
     * The four domain names are stored as given, with no check for a scheme, a trailing slash or
     * emptiness.
     */
    private String kTalkDomainName;
    private String kRobotWebDomainName;
    private String msgBoxDomainName;
    private String kKCSPDomainName;
    private String appUpgradeUrl;
    private String activityUrl;
    /**
     * A time kept as text, not as a number, so a reader has to parse it, for example "300" into
     * 300, and decide what null, empty or non-numeric text means, since Integer.parseInt throws on
     * each of these.
     */
    private String chatListMinTime;
    /**
     * The five keyboard-item CMS URLs are independent, so setting one does not fill the others and
     * a missing one stays null.
     */
    private String broadcastKeyboardItemCmsURL;
    /**
     * Kept as one string rather than a nested object, so any structure inside it is left for the
     * reader to parse.
     */
    private String kTalkMenuConfig;
    private String kTalkKeyboardItemCmsURL;
    private String ddKeyboardItemCmsURL;
    private String kFSKeyboardItemCmsURL;
    private String groupChatKeyboardItemCmsURL;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getUpdateConfigUrl() {
        return updateConfigUrl;
    }

    public void setUpdateConfigUrl(String updateConfigUrl) {
        this.updateConfigUrl = updateConfigUrl;
    }

    /**
     * Accessors of the k-prefixed fields keep the lower-case k, as in getkTalkDomainName, so no
     * method named getKTalkDomainName exists.
     */
    public String getkTalkDomainName() {
        return kTalkDomainName;
    }

    public void setkTalkDomainName(String kTalkDomainName) {
        this.kTalkDomainName = kTalkDomainName;
    }

    public String getkRobotWebDomainName() {
        return kRobotWebDomainName;
    }

    public void setkRobotWebDomainName(String kRobotWebDomainName) {
        this.kRobotWebDomainName = kRobotWebDomainName;
    }

    public String getMsgBoxDomainName() {
        return msgBoxDomainName;
    }

    public void setMsgBoxDomainName(String msgBoxDomainName) {
        this.msgBoxDomainName = msgBoxDomainName;
    }

    public String getkKCSPDomainName() {
        return kKCSPDomainName;
    }

    public void setkKCSPDomainName(String kKCSPDomainName) {
        this.kKCSPDomainName = kKCSPDomainName;
    }

    public String getAppUpgradeUrl() {
        return appUpgradeUrl;
    }

    public void setAppUpgradeUrl(String appUpgradeUrl) {
        this.appUpgradeUrl = appUpgradeUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getChatListMinTime() {
        return chatListMinTime;
    }

    public void setChatListMinTime(String chatListMinTime) {
        this.chatListMinTime = chatListMinTime;
    }

    public String getBroadcastKeyboardItemCmsURL() {
        return broadcastKeyboardItemCmsURL;
    }

    public void setBroadcastKeyboardItemCmsURL(String broadcastKeyboardItemCmsURL) {
        this.broadcastKeyboardItemCmsURL = broadcastKeyboardItemCmsURL;
    }

    public String getkTalkMenuConfig() {
        return kTalkMenuConfig;
    }

    public void setkTalkMenuConfig(String kTalkMenuConfig) {
        this.kTalkMenuConfig = kTalkMenuConfig;
    }

    public String getkTalkKeyboardItemCmsURL() {
        return kTalkKeyboardItemCmsURL;
    }

    public void setkTalkKeyboardItemCmsURL(String kTalkKeyboardItemCmsURL) {
        this.kTalkKeyboardItemCmsURL = kTalkKeyboardItemCmsURL;
    }

    public String getDdKeyboardItemCmsURL() {
        return ddKeyboardItemCmsURL;
    }

    public void setDdKeyboardItemCmsURL(String ddKeyboardItemCmsURL) {
        this.ddKeyboardItemCmsURL = ddKeyboardItemCmsURL;
    }

    public String getkFSKeyboardItemCmsURL() {
        return kFSKeyboardItemCmsURL;
    }

    public void setkFSKeyboardItemCmsURL(String kFSKeyboardItemCmsURL) {
        this.kFSKeyboardItemCmsURL = kFSKeyboardItemCmsURL;
    }

    public String getGroupChatKeyboardItemCmsURL() {
        return groupChatKeyboardItemCmsURL;
    }

    public void setGroupChatKeyboardItemCmsURL(String groupChatKeyboardItemCmsURL) {
        this.groupChatKeyboardItemCmsURL = groupChatKeyboardItemCmsURL;
    }
}
