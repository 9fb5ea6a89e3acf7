/*
 * Data holder for the app configuration response, nested in four levels: top-level site, page,
 * expiry and status fields wrap AppData, which wraps AppSetting, which wraps SocketConfig.
 * SplashActivity receives it from ConfigApi.requestAppConfig and reads only
 * data.appSetting.tabConfig, saving it under "hometype". Object fields start null and are filled
 * only through setters, so readers check each level before going deeper.
 */
package com.quarinex.freshlegend.main.ui.splash;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class AppConfigModel implements FLProguardBean{

    private int siteId;
    private int pageId;
    private AppData data;
    private int start;
    private long expires;
    /**
     * Status code is an int here, whereas ApiResponse keeps its code as a String and compares it
     * as text.
     */
    private int code;
    private String message;
    /**
     * Untyped list. Nothing in these classes fixes its element type, so callers must cast each
     * element themselves.
     */
    private List<?> errmsg;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public AppData getData() {
        return data;
    }

    public void setData(AppData data) {
        this.data = data;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<?> getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(List<?> errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * AppData, AppSetting and SocketConfig are static nested classes, so each can be created on
     * its own without an enclosing instance.
     */
    public static class AppData {

        private AppSetting appSetting;

        public AppSetting getAppSetting() {
            return appSetting;
        }

        public void setAppSetting(AppSetting appSetting) {
            this.appSetting = appSetting;
        }

        /**
         * Most platform switches here are Strings rather than booleans, so any on or off test is
         * left to whoever parses the text.
         */
        public static class AppSetting {

            private String iosCacheOff;
            private String androidCacheOff1;
            private String iosMonitorOff;
            private String androidMonitorOff;
            private String iosConfigcenterOn;
            private SocketConfig socketConfig;
            /**
             * Read by SplashActivity and passed to the "hometype" preference. A null here is
             * handed to that store call unchanged.
             */
            private String tabConfig;
            private List<?> cookieDomain;

            /**
             * Accessor names use underscores while the fields are camelCase, for example
             * getTab_config for tabConfig. Callers, and any accessor-based mapping, must use the
             * underscore names.
             */
            public String getIos_cache_off() {
                return iosCacheOff;
            }

            public void setIos_cache_off(String iosCacheOff) {
                this.iosCacheOff = iosCacheOff;
            }

            public String getAndroid_cache_off1() {
                return androidCacheOff1;
            }

            public void setAndroid_cache_off1(String androidCacheOff1) {
                this.androidCacheOff1 = androidCacheOff1;
            }

            public String getIos_monitor_off() {
                return iosMonitorOff;
            }

            public void setIos_monitor_off(String iosMonitorOff) {
                this.iosMonitorOff = iosMonitorOff;
            }

            public String getAndroid_monitor_off() {
                return androidMonitorOff;
            }

            public void setAndroid_monitor_off(String androidMonitorOff) {
                this.androidMonitorOff = androidMonitorOff;
            }

            public String getIos_configcenter_on() {
                return iosConfigcenterOn;
            }

            public void setIos_configcenter_on(String iosConfigcenterOn) {
                this.iosConfigcenterOn = iosConfigcenterOn;
            }

            public SocketConfig getSocketConfig() {
                return socketConfig;
            }

            public void setSocketConfig(SocketConfig socketConfig) {
                this.socketConfig = socketConfig;
            }

            public String getTab_config() {
                return tabConfig;
            }

            public void setTab_config(String tabConfig) {
                this.tabConfig = tabConfig;
            }

            /**
             * Untyped list like errmsg, so the element type is left to the caller.
             */
            public List<?> getCookie_domain() {
                return cookieDomain;
            }

            public void setCookie_domain(List<?> cookieDomain) {
                this.cookieDomain = cookieDomain;
            }

            /**
             * Per-platform socket flags. The boolean fields default to false, so a flag that is
             * never set reads as false.
             */
            public static class SocketConfig {

                private boolean iosSocketEnable;
                private boolean iosSocketLogReportEnable;
                /**
                 * The only non-boolean socket setting. It is kept as text and never parsed in
                 * these classes.
                 */
                private String iosSocketHeartBeatTimeInterval;
                private boolean androidSocketEnable;
                private boolean androidSocketLogReportEnable;
                private boolean androidSocketPushEnable;

                public boolean isIosSocketEnable() {
                    return iosSocketEnable;
                }

                public void setIosSocketEnable(boolean iosSocketEnable) {
                    this.iosSocketEnable = iosSocketEnable;
                }

                public boolean isIosSocketLogReportEnable() {
                    return iosSocketLogReportEnable;
                }

                public void setIosSocketLogReportEnable(boolean iosSocketLogReportEnable) {
                    this.iosSocketLogReportEnable = iosSocketLogReportEnable;
                }

                public String getIosSocketHeartBeatTimeInterval() {
                    return iosSocketHeartBeatTimeInterval;
                }

                public void setIosSocketHeartBeatTimeInterval(String iosSocketHeartBeatTimeInterval) {
                    this.iosSocketHeartBeatTimeInterval = iosSocketHeartBeatTimeInterval;
                }

                public boolean isAndroidSocketEnable() {
                    return androidSocketEnable;
                }

                public void setAndroidSocketEnable(boolean androidSocketEnable) {
                    this.androidSocketEnable = androidSocketEnable;
                }

                public boolean isAndroidSocketLogReportEnable() {
                    return androidSocketLogReportEnable;
                }

                public void setAndroidSocketLogReportEnable(boolean androidSocketLogReportEnable) {
                    this.androidSocketLogReportEnable = androidSocketLogReportEnable;
                }

                public boolean isAndroidSocketPushEnable() {
                    return androidSocketPushEnable;
                }

                public void setAndroidSocketPushEnable(boolean androidSocketPushEnable) {
                    this.androidSocketPushEnable = androidSocketPushEnable;
                }
            }
        }
    }
}
