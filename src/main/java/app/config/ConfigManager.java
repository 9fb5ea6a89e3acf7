/*
 * Keeps one AppConfig for the whole process and exposes its fields through getters that read the
 * current object on every call, so each getter sees a later setConfig at once.
 */
package app.config;

/**
 * <p>Description 全局构建配置入口</p>
 * Until AppContext calls setConfig every getter returns null; FLServerHost/ApiUrls read the api
 * host once, at their class init.
 **/
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private AppConfig config = new AppConfig();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConfig(AppConfig config) {
        // Null is replaced by an empty AppConfig, so the getters never dereference null and just
        // return its null fields.
        this.config = config == null ? new AppConfig() : config;
    }

    public String getAppName() {
        return config.appName;
    }

    public String getApiHost() {
        return config.apiHost;
    }

    public String getPlatformNum() {
        return config.platformNum;
    }

    public String getBuglyKey() {
        return config.buglyKey;
    }

    public String getWxAppId() {
        return config.wxAppId;
    }

    public String getQQAppId() {
        return config.qqAppId;
    }

    public String getSinaAppId() {
        return config.sinaAppId;
    }

    public String getTrackAppId() {
        return config.trackAppId;
    }

    public String getAppCode() {
        return config.appCode;
    }
}
