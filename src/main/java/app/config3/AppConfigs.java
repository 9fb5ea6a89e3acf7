/*
 * Static getters over the ConfigHolder returned by ChatManager.getInstance().getConfigHolder(),
 * turning its nested data into single values for callers. Nothing is cached: each call walks
 * holder, data, sub-config and field again, so results follow whatever holder ChatManager holds at
 * that moment. When a link in that chain is missing, many getters fall back to a built-in default
 * or to null, false or 0. Domain getters also normalize scheme and trailing slash. Getters that
 * read a message-box flag go through getMsgBoxConfig rather than walking the chain themselves.
 */
package app.config3;

import android.text.TextUtils;

import com.quarinex.kidim.base.config.submodule.GroupRobotUserAvatar;
import com.quarinex.kidim.base.config.submodule.ImMonitorConfig;
import com.quarinex.kidim.base.config.submodule.LaunchConfig;
import com.quarinex.kidim.base.config.submodule.RecommendGroupConfig;
import com.quarinex.kidim.base.config.submodule.LsgcMsgBoxItem;
import com.quarinex.kidim.base.config.submodule.MessageStatusConfig;
import com.quarinex.kidim.base.config.submodule.NotificationViewConfig;
import com.quarinex.kidim.base.config.submodule.ChatTopConfig;
import com.quarinex.kidim.base.config.submodule.PublicRecommendConfig;
import com.quarinex.kidim.base.config.submodule.RouterEventConfig;
import com.quarinex.kidim.base.config.submodule.ShareConfig;
import com.quarinex.kidim.base.config.submodule.SocketConfig;
import com.quarinex.kidim.base.config.submodule.TosatConfig;
import com.quarinex.kidim.base.config.submodule.UserinfoConfig;
import com.quarinex.kidim.base.config.submodule.WhiteConfig;
import com.quarinex.kidim.util.ParseUtils;

import java.util.Arrays;
import java.util.List;

import imcore.ChatManager;

/**
 * Getters handle a broken chain in two ways. Those wrapped in try/catch(Throwable) null-check
 * every link and turn any exception into their default. The rest check only the holder and call
 * getData().getLaunchConfig() directly, so an exception there reaches the caller.
 */
public class AppConfigs {

    public static String getKTalkDomain(){
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        String domain = null;
        if(holder != null){
            // Neither getData() nor getLaunchConfig() is null-checked here, and there is no try
            // block, so a null at either step throws to the caller.
            domain = holder.getData().getLaunchConfig().getkTalkDomainName();
        }
        // TextUtils.isEmpty covers both a null holder, which leaves domain null, and a configured
        // empty string.
        if(TextUtils.isEmpty(domain)){
            domain = "https://ktalk.chatservice.example/";
        } else {
            if(!domain.startsWith("http")){
                domain = "https://" + domain + "/";
            }
        }

        if(!domain.endsWith("/")){
            domain = domain + "/";
        }

        return domain;
    }

    /**
     * Same lookup, fallback and normalization as getKTalkDomain, but reads kRobotWebDomainName and
     * uses its own default.
     */
    public static String getKRobotWebDomain(){
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        String domain = null;
        if(holder != null){
            domain = holder.getData().getLaunchConfig().getkRobotWebDomainName();
        }
        if(TextUtils.isEmpty(domain)){
            domain = "https://krobot-web.chatservice.example/";
        } else {
            if(!domain.startsWith("http")){
                domain = "https://" + domain + "/";
            }
        }

        if(!domain.endsWith("/")){
            domain = domain + "/";
        }

        return domain;
    }

    /**
     * Same normalization as getKTalkDomain, reading the message-box domain name from the launch
     * config.
     */
    public static String getMsgBoxDomain(){
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        String domain = null;
        if(holder != null){
            domain = holder.getData().getLaunchConfig().getMsgBoxDomainName();
        }
        if(TextUtils.isEmpty(domain)){
            domain = "https://msgbox.chatservice.example/";
        } else {
            if(!domain.startsWith("http")){
                domain = "https://" + domain + "/";
            }
        }

        if(!domain.endsWith("/")){
            domain = domain + "/";
        }

        return domain;
    }

    /**
     * Same normalization as getKTalkDomain, reading getkKCSPDomainName from the launch config.
     */
    public static String getKcspDomain(){
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        String domain = null;
        if(holder != null){
            domain = holder.getData().getLaunchConfig().getkKCSPDomainName();
        }
        if(TextUtils.isEmpty(domain)){
            domain = "https://kcsp.chatservice.example/";
        } else {
            if(!domain.startsWith("http")){
                domain = "https://" + domain + "/";
            }
        }

        if(!domain.endsWith("/")){
            domain = domain + "/";
        }

        return domain;
    }


    /**
     * Returns null when the holder or its data is null. ChatManager.getInstance() and getData()
     * are called outside any try, so an exception from them propagates.
     */
    public static UserinfoConfig getUserInfoConfig(){
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        if(holder != null){
            ConfigHolder.ConfigData data = holder.getData();
            if(data != null){
                return data.getUserinfoConfig();
            }
        }
        return null;
    }

    /**
     * Same null handling as getUserInfoConfig. The returned RouterEventConfig is the source for
     * the gc, user, ai, msg-box and kTalk sub-configs read further down.
     */
    public static RouterEventConfig getRouterEventConfig(){
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        if(holder != null){
            ConfigHolder.ConfigData data = holder.getData();
            if(data != null){
                return data.getRouterEventConfig();
            }
        }
        return null;
    }

    /**
     * The fallback "HZW_MALL" is used only when the chain is broken or something throws. If the
     * launch config exists but its app code is null or empty, that value is returned as is.
     */
    public static String getAppCode() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    LaunchConfig launchConfig = data.getLaunchConfig();
                    if (launchConfig != null) {
                        return launchConfig.getAppCode();
                    }
                }
            }
        } catch (Throwable e){
        }
        return "HZW_MALL";
    }

    /**
     * Unlike the domain getters, the configured URL is returned without scheme or trailing-slash
     * handling. Only an empty or null value is replaced by the default.
     */
    public static String getAppUpgradeUrl() {
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        String url = null;
        if(holder != null){
            // As in the domain getters, getData() and getLaunchConfig() are used without a null
            // check or try.
            url = holder.getData().getLaunchConfig().getAppUpgradeUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://shequ.portal.example/update.html";
        }
        return url;
    }

    /**
     * Keyboard-item URL for the broadcast chat panel. It follows the same pattern as
     * getAppUpgradeUrl: use the configured value, or the built-in default when it is empty.
     */
    public static String getBroadcastKeyboardItemCmsUrl() {
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        String url = null;
        if(holder != null){
            url = holder.getData().getLaunchConfig().getBroadcastKeyboardItemCmsURL();
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://cms.portal.example/publish/997/imBroadcastChatPanelConfig171230.json";
        }
        return url;
    }

    /**
     * Returns the kTalk menu config URL, falling back to the built-in default when it is empty. No
     * normalization is applied.
     */
    public static String getKTalkMenuConfig() {
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        String url = null;
        if(holder != null){
            url = holder.getData().getLaunchConfig().getkTalkMenuConfig();
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://cms.portal.example/publish/998/im_android_ktalkMenuConfig.json";
        }
        return url;
    }

    /**
     * Keyboard-item URL for the kTalk panel, with the same empty-means-default rule.
     */
    public static String getKTalkKeyboardItemCmsUrl() {
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        String url = null;
        if(holder != null){
            url = holder.getData().getLaunchConfig().getkTalkKeyboardItemCmsURL();
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://cms.portal.example/publish/998/ktalkPanleConfig.json";
        }
        return url;
    }

    /**
     * Keyboard-item URL read from getDdKeyboardItemCmsURL, with a built-in default.
     */
    public static String getDdKeyboardItemCmsUrl() {
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        String url = null;
        if(holder != null){
            url = holder.getData().getLaunchConfig().getDdKeyboardItemCmsURL();
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://cms.portal.example/publish/998/imChatPanelConfig.json";
        }
        return url;
    }

    /**
     * Keyboard-item URL read from getkFSKeyboardItemCmsURL, with a built-in default.
     */
    public static String getKfsKeyboardItemCmsUrl() {
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        String url = null;
        if(holder != null){
            url = holder.getData().getLaunchConfig().getkFSKeyboardItemCmsURL();
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://cms.portal.example/publish/985/kfsTalkPanelConfig.json";
        }
        return url;
    }

    /**
     * Keyboard-item URL for group chat, with a built-in default.
     */
    public static String getGroupChatKeyboardItemCmsUrl() {
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        String url = null;
        if(holder != null){
            url = holder.getData().getLaunchConfig().getGroupChatKeyboardItemCmsURL();
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://cms.portal.example/publish/997/imGroupChatPanelConfig180320.json";
        }
        return url;
    }

    /**
     * Reads the monitor config through the data getter getImMonitorConifg. A missing holder or
     * data, or any Throwable, yields null.
     */
    public static ImMonitorConfig getImMonitorConfig() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    return data.getImMonitorConifg();
                }
            }
        } catch (Throwable e) {}
        return null;
    }

    /**
     * Returns the message-status config, or null on a missing holder or data or on any exception.
     */
    public static MessageStatusConfig getMessageStatusConfig(){
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    return data.getMessageStatusConfig();
                }
            }
        } catch (Throwable e){}
        return null;
    }

    /**
     * Parses the launch config's chat-list minimum time as an int. A missing chain or any
     * Throwable, including one thrown while parsing, gives 12.
     */
    public static int getChatListMinTime(){
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    LaunchConfig launchConfig = data.getLaunchConfig();
                    if(launchConfig != null){
                        int second = ParseUtils.parseInt(launchConfig.getChatListMinTime());
                        // Only an exact 0 is replaced: a parsed 0 returns 12, while a negative
                        // number is returned as parsed, for example -5 gives -5.
                        if(second == 0){
                            return 12;
                        }
                        return second;
                    }
                }
            }
        } catch (Throwable e){}
        return 12;
    }


    /**
     * Returns the chat-top config, or null when unavailable or when anything throws.
     */
    public static ChatTopConfig getChatTopConfig() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    return data.getChatTopConfig();
                }
            }
        } catch (Throwable e){}
        return null;
    }

    /**
     * Walks data, router-event config and gc config. Any missing link or exception gives false, so
     * multi-select stays off unless the config turns it on.
     */
    public static boolean isSpMultiSelect() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.GcConfig gcConfig = routerEventConfig.getGcConfig();
                        if(gcConfig != null){
                            return gcConfig.isSpMultiSelect();
                        }
                    }
                }
            }
        } catch (Throwable e){}
        return false;
    }

    /**
     * The inner null check does not change the result, since a null user config also reaches the
     * final return null.
     */
    public static RouterEventConfig.UserConfig getUserConfig() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.UserConfig userConfig = routerEventConfig.getUserConfig();
                        if(userConfig != null){
                            return userConfig;
                        }
                    }
                }
            }
        } catch (Throwable e){}
        return null;
    }

    /**
     * Returns the web-view host list from the white config, or null. Callers must treat null
     * separately from an empty list.
     */
    public static List<String> getWebViewHostList() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    WhiteConfig whiteConfig = data.getWhiteConfig();
                    if(whiteConfig != null){
                        return whiteConfig.getWebViewHostList();
                    }
                }
            }
        } catch (Throwable e){}
        return null;
    }

    /**
     * These four getters return fixed strings and never read the ConfigHolder.
     */
    public static String getKwimName(){
        return "kwim";
    }

    public static String getAudioDirName(){
        return "audio";
    }

    public static String getMp3Suffix(){
        return ".mp3";
    }

    public static String getConfigFileName(){
        return "kwimconfig";
    }

    /**
     * Reads the maximum image selection count from the gc config. A missing chain or exception
     * returns 0, which callers cannot tell apart from a configured 0.
     */
    public static int getMaxImgSelectCount() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.GcConfig gcConfig = routerEventConfig.getGcConfig();
                        if(gcConfig != null){
                            return gcConfig.getMaxIMGSelectCount();
                        }
                    }
                }
            }
        } catch (Throwable e){}
        return 0;
    }

    /**
     * Returns the AI sub-config of the router-event config, or null at any missing step or
     * exception.
     */
    public static RouterEventConfig.AiConfig getAiConfig(){
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.AiConfig aiConfig = routerEventConfig.getAiConfig();
                        if(aiConfig != null){
                            return aiConfig;
                        }
                    }
                }
            }
        } catch (Throwable e){}
        return null;
    }


    /**
     * Shared entry point for the message-box getters below. Because it swallows every Throwable,
     * those getters only need to test its result for null.
     */
    public static RouterEventConfig.MsgBoxConfig getMsgBoxConfig(){
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.MsgBoxConfig msgBoxConfig = routerEventConfig.getMsgBoxConfig();
                        if(msgBoxConfig != null){
                            return msgBoxConfig;
                        }
                    }
                }
            }
        } catch (Throwable e){}
        return null;
    }

    /**
     * Returns the socket config, or null when the holder or data is missing or when anything
     * throws.
     */
    public static SocketConfig getSocketConfig(){
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    return data.getSocketConfig();
                }
            }
        } catch (Throwable e){}
        return null;
    }

    /**
     * Reads getShareinfo from the data, or returns null on a missing link or an exception.
     */
    public static ShareConfig getShareInfo() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    return data.getShareinfo();
                }
            }
        } catch (Throwable e) {}
        return null;
    }

    /**
     * Returns the recommend-group config, or null on a missing link or an exception.
     */
    public static RecommendGroupConfig getRecommendGroupConfig() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    return data.getRecommendGroupConfig();
                }
            }
        } catch (Throwable e) {}
        return null;
    }

    /**
     * Returns the TosatConfig held in the data, or null on a missing link or an exception.
     */
    public static TosatConfig getTosatConfig() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    return data.getTosatConfig();
                }
            }
        } catch (Throwable e) {}
        return null;
    }

    /**
     * Returns the gc config's join-group URL. It returns null, with no default, when any link is
     * missing or the call throws.
     */
    public static String getJoinGroupUrl() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.GcConfig gcConfig = routerEventConfig.getGcConfig();
                        if(gcConfig != null){
                            return gcConfig.getJoinGroupUrl();
                        }
                    }
                }
            }
        } catch (Throwable e) {}
        return null;
    }

    /**
     * Defaults to false when no message-box config is available; otherwise returns the configured
     * flag.
     */
    public static boolean isHideMsgboxIconList() {
        RouterEventConfig.MsgBoxConfig msgBoxConfig = getMsgBoxConfig();
        if(msgBoxConfig == null){
            return false;
        }
        return msgBoxConfig.isHideMsgboxIconList();
    }

    /**
     * Paging is off, meaning false, unless a message-box config exists and enables it.
     */
    public static boolean isUsePaging() {
        RouterEventConfig.MsgBoxConfig msgBoxConfig = getMsgBoxConfig();
        if(msgBoxConfig == null){
            return false;
        }
        return msgBoxConfig.isUsePaging();
    }

    /**
     * Returns the configured nav tint colour string as stored, or null. No parsing or validation
     * happens here.
     */
    public static String getMsgBoxNavTintColor() {
        RouterEventConfig.MsgBoxConfig msgBoxConfig = getMsgBoxConfig();
        if(msgBoxConfig != null){
            return msgBoxConfig.getMsgBoxNavTintColor();
        }
        return null;
    }

    /**
     * Background counterpart of getMsgBoxNavTintColor, read from getMsgBoxNavTintBGColor, with
     * null when there is no config.
     */
    public static String getMsgBoxNavTintBgColor() {
        RouterEventConfig.MsgBoxConfig msgBoxConfig = getMsgBoxConfig();
        if(msgBoxConfig != null){
            return msgBoxConfig.getMsgBoxNavTintBGColor();
        }
        return null;
    }

    /**
     * Returns the query-msg-icon-list value from the message-box config as a string, or null.
     */
    public static String getQueryMsgIconList() {
        RouterEventConfig.MsgBoxConfig msgBoxConfig = getMsgBoxConfig();
        if(msgBoxConfig != null){
            return msgBoxConfig.getQueryMsgIconList();
        }
        return null;
    }

    /**
     * Returns the right-nav value of the message-box config, or null without it.
     */
    public static String getMsgBoxRightNav() {
        RouterEventConfig.MsgBoxConfig msgBoxConfig = getMsgBoxConfig();
        if(msgBoxConfig != null){
            return msgBoxConfig.getMsgBoxRightNav();
        }
        return null;
    }

    /**
     * Reads the same getMsgBoxRightNav field as getMsgBoxRightNav, so both methods return the same
     * value.
     */
    public static String getMsgBoxRightNavAlt() {
        RouterEventConfig.MsgBoxConfig msgBoxConfig = getMsgBoxConfig();
        if(msgBoxConfig != null){
            return msgBoxConfig.getMsgBoxRightNav();
        }
        return null;
    }

    /**
     * getRouterEventConfig() is called twice: once for the null check, then to read the
     * notification view config. Null is returned when data or that config is missing, or on any
     * exception.
     */
    public static NotificationViewConfig getNotificationViewConfig(){
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if(data != null && data.getRouterEventConfig() != null) {
                    return data.getRouterEventConfig().getNotificationViewConfig();
                }
            }
        } catch (Throwable e){}
        return null;
    }

    /**
     * Same two-call pattern as getNotificationViewConfig, returning the public-recommend config or
     * null.
     */
    public static PublicRecommendConfig getPublicRecommendConfig(){
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if(data != null && data.getRouterEventConfig() != null) {
                    return data.getRouterEventConfig().getPublicRecommendConfig();
                }
            }
        } catch (Throwable e){}
        return null;
    }

    /**
     * Returns false unless a message-box config exists and sets the hide-my-fans flag.
     */
    public static boolean isHideMyFans() {
        RouterEventConfig.MsgBoxConfig msgBoxConfig = getMsgBoxConfig();
        if(msgBoxConfig != null){
            return msgBoxConfig.isHideMyFans();
        }
        return false;
    }

    /**
     * Reads the kTalk config's isShowManualServiceMsg1221 flag. A missing link or exception gives
     * false.
     */
    public static boolean isShowManualServiceMsg() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if(data != null){
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.KTalkConfig kTalkConfig = routerEventConfig.getkTalkConfig();
                        if(kTalkConfig != null){
                            return kTalkConfig.isShowManualServiceMsg1221();
                        }
                    }
                }
            }
        } catch (Throwable e){}
        return false;
    }

    /**
     * Has no default and no try block. It returns null only when the holder is null, and otherwise
     * dereferences data and launch config directly.
     */
    public static String getActivityUrl(){
        ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
        if (holder != null) {
            return holder.getData().getLaunchConfig().getActivityUrl();
        }
        return null;
    }

    /**
     * This marquee flag comes from the message-box config. isGcHideMarquee reads a separate flag
     * from the gc config.
     */
    public static boolean isHideMarquee() {
        RouterEventConfig.MsgBoxConfig msgBoxConfig = getMsgBoxConfig();
        if(msgBoxConfig != null){
            return msgBoxConfig.isHideMarquee();
        }
        return false;
    }

    /**
     * Gc-config counterpart of isHideMarquee, false when any link is missing or throws.
     */
    public static boolean isGcHideMarquee() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.GcConfig gcConfig = routerEventConfig.getGcConfig();
                        if(gcConfig != null){
                            return gcConfig.isHideMarquee();
                        }
                    }
                }
            }
        } catch (Throwable e){}
        return false;
    }

    /**
     * Splits the kTalk evaluate-robot-answer string on "#" into a list, or returns null when it is
     * absent, empty or the chain fails.
     */
    public static List getEvaluateRobotAnswers(){
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.KTalkConfig kTalkConfig = routerEventConfig.getkTalkConfig();
                        if(kTalkConfig != null){
                            // An empty or null string returns null rather than an empty list.
                            if (!TextUtils.isEmpty(kTalkConfig.getEvaluteRobotAnswer())) {
                                // For example, "a#b#c" gives [a, b, c] and "a##b" gives [a, "",
                                // b], while a trailing "a#" gives [a] because String.split drops
                                // trailing empty strings. Arrays.asList returns a fixed-size list,
                                // so callers cannot add or remove elements.
                                return Arrays.asList(kTalkConfig.getEvaluteRobotAnswer().split("#"));
                            }
                        }
                    }
                }
            }
        } catch (Throwable e){}
        return null;
    }

    /**
     * Returns the kTalk config's hide-commodity flag, false by default.
     */
    public static boolean isHideCommodity(){
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.KTalkConfig kTalkConfig = routerEventConfig.getkTalkConfig();
                        if(kTalkConfig != null){
                            return kTalkConfig.isHideCommodity();
                        }
                    }
                }
            }
        } catch (Throwable e){}
        return false;
    }

    /**
     * Returns the kTalk config's hide-action-list flag, false by default.
     */
    public static boolean isHideActionList(){
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.KTalkConfig kTalkConfig = routerEventConfig.getkTalkConfig();
                        if(kTalkConfig != null){
                            return kTalkConfig.isHideActionList();
                        }
                    }
                }
            }
        } catch (Throwable e){}
        return false;
    }

    /**
     * Reads the kTalk getter isHideHelpAcrion. A missing link or exception gives false.
     */
    public static boolean isHideHelpAction(){
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.KTalkConfig kTalkConfig = routerEventConfig.getkTalkConfig();
                        if(kTalkConfig != null){
                            return kTalkConfig.isHideHelpAcrion();
                        }
                    }
                }
            }
        } catch (Throwable e){}
        return false;
    }

    /**
     * Returns the kTalk leave rule, or a built-in URL ending in "?" when none is configured.
     */
    public static String getLeaveRule(){
        String leaveRule = null;
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.KTalkConfig kTalkConfig = routerEventConfig.getkTalkConfig();
                        if(kTalkConfig != null){
                            leaveRule = kTalkConfig.getLeaveRule();
                        }
                    }
                }
            }
        } catch (Throwable e){}
        // The default is applied after the try block, so it covers a missing chain, an empty
        // configured value and a swallowed exception alike.
        if(TextUtils.isEmpty(leaveRule)){
            leaveRule = "https://w.portal.example/customer-center/leave.html?";
        }
        return leaveRule;
    }

    /**
     * Reads the avatar list from the user-info config rather than the router-event config. Returns
     * null when that config is missing or anything throws.
     */
    public static List<GroupRobotUserAvatar> getGroupRobotUserAvatarList() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if(data != null && data.getUserinfoConfig() != null) {
                    return data.getUserinfoConfig().getGroupRobotUserAvatarList();
                }
            }
        } catch (Throwable e){}
        return null;
    }


    /**
     * Returns the kTalk robot message expiry when it is positive, and 24 otherwise.
     */
    public static int getRobotMsgExpires(){
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if (data != null) {
                    RouterEventConfig routerEventConfig = data.getRouterEventConfig();
                    if(routerEventConfig != null){
                        RouterEventConfig.KTalkConfig kTalkConfig = routerEventConfig.getkTalkConfig();
                        if(kTalkConfig != null){
                            int ret = kTalkConfig.getRobotMsgExpires();
                            // Zero and negative values both fall through to 24, so a configured 0
                            // cannot switch the value off.
                            if(ret > 0){
                                return ret;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e){}
        return 24;
    }


    /**
     * False unless the message-box config exists and enables the black left back icon.
     */
    public static boolean isMsgBoxUseBlackLeftBackIcon() {
        RouterEventConfig.MsgBoxConfig msgBoxConfig = getMsgBoxConfig();
        if(msgBoxConfig != null){
            return msgBoxConfig.isMsgBoxUseBlackLeftBackIcon();
        }
        return false;
    }

    /**
     * Returns the menu font colour string as stored, or null when there is no message-box config.
     */
    public static String getMsgBoxMenuFontColor() {
        RouterEventConfig.MsgBoxConfig msgBoxConfig = getMsgBoxConfig();
        if(msgBoxConfig != null){
            return msgBoxConfig.getMsgBoxMenuFontColor();
        }
        return null;
    }

    /**
     * Reads the list directly from the data, not from a sub-config. Returns null when the holder
     * or data is missing or anything throws.
     */
    public static List<LsgcMsgBoxItem> getLsgcMsgBoxItemList() {
        try {
            ConfigHolder holder = ChatManager.getInstance().getConfigHolder();
            if (holder != null) {
                ConfigHolder.ConfigData data = holder.getData();
                if(data != null){
                    return data.getLsgcMsgBoxItemList();
                }
            }
        } catch (Throwable e){}
        return null;
    }
}
