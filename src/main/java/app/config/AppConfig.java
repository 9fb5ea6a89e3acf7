/*
 * Holds string settings in package-private fields that ConfigManager, in the same package, reads
 * directly, while AppConfigBuilder fills them through chained setters. The builder creates a
 * single AppConfig when it is constructed and every setter writes into that same object, so
 * build() returns that one instance however often it is called.
 */
package app.config;

import android.content.Context;

/**
 * <p>Description 应用构建配置：域名、平台号、第三方 key 等。AppContext 构建后交给 ConfigManager</p>
 **/
public class AppConfig {

    String appName;
    String apiHost;
    String platformNum;
    String buglyKey;
    String buglyKeyDebug;
    String wxAppId;
    String qqAppId;
    String sinaAppId;
    String trackAppId;
    String appCode;
    String appSechema;

    /**
     * Each setter stores its argument as given, null included, and returns the builder for
     * chaining; a field whose setter is never called stays null.
     */
    public static class AppConfigBuilder {
        /**
         * Shared by all setters and build(), so a setter called after build() still changes the
         * object already handed out.
         */
        private final AppConfig config = new AppConfig();

        public AppConfigBuilder(Context context) {
        }

        public AppConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public AppConfigBuilder setApiHost(String apiHost) {
            config.apiHost = apiHost;
            return this;
        }

        public AppConfigBuilder setPlatformNum(String platformNum) {
            config.platformNum = platformNum;
            return this;
        }

        public AppConfigBuilder setBuglyKey(String buglyKey) {
            config.buglyKey = buglyKey;
            return this;
        }

        public AppConfigBuilder setBuglyKeyDebug(String buglyKeyDebug) {
            config.buglyKeyDebug = buglyKeyDebug;
            return this;
        }

        public AppConfigBuilder setWxAppId(String wxAppId) {
            config.wxAppId = wxAppId;
            return this;
        }

        public AppConfigBuilder setQQAppId(String qqAppId) {
            config.qqAppId = qqAppId;
            return this;
        }

        public AppConfigBuilder setSinaAppId(String sinaAppId) {
            config.sinaAppId = sinaAppId;
            return this;
        }

        public AppConfigBuilder setTrackAppId(String trackAppId) {
            config.trackAppId = trackAppId;
            return this;
        }

        public AppConfigBuilder setAppCode(String appCode) {
            config.appCode = appCode;
            return this;
        }

        public AppConfigBuilder setAppSechema(String appSechema) {
            config.appSechema = appSechema;
            return this;
        }

        public AppConfig build() {
            return config;
        }
    }
}
