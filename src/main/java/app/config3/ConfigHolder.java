/*
 * Holds the parsed configuration document as one nested ConfigData object whose fields group
 * launch, socket, sticker, UI, message, share and other settings, each typed by a submodule class.
 * ConfigManager builds it with fastjson from a storage file, a bundled asset or a remote response,
 * and serializes it back to JSON to store and compare, so the accessor names decide the JSON keys.
 * Only the data wrapper, the sticker list and the launch settings have getters that never return
 * null; every other getter returns its field as is and may return null.
 */
package app.config3;

import com.quarinex.kidim.base.config.submodule.ChatTopConfig;
import com.quarinex.kidim.base.config.submodule.ExpressionsPack;
import com.quarinex.kidim.base.config.submodule.ImMonitorConfig;
import com.quarinex.kidim.base.config.submodule.LaunchConfig;
import com.quarinex.kidim.base.config.submodule.LsgcMsgBoxItem;
import com.quarinex.kidim.base.config.submodule.MessageConfig;
import com.quarinex.kidim.base.config.submodule.MessageStatusConfig;
import com.quarinex.kidim.base.config.submodule.RecommendGroupConfig;
import com.quarinex.kidim.base.config.submodule.RouterEventConfig;
import com.quarinex.kidim.base.config.submodule.ShareConfig;
import com.quarinex.kidim.base.config.submodule.SocketConfig;
import com.quarinex.kidim.base.config.submodule.StickerModule;
import com.quarinex.kidim.base.config.submodule.TosatConfig;
import com.quarinex.kidim.base.config.submodule.UiConfig;
import com.quarinex.kidim.base.config.submodule.UserinfoConfig;
import com.quarinex.kidim.base.config.submodule.WhiteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * config实体
 */
public class ConfigHolder {

    /**
     * Stays null until it is set, either by the JSON parser or by a caller; a document without a
     * data key leaves it null.
     */
    private ConfigData data;

    /**
     * Returns a fresh empty ConfigData when nothing was set, so callers can chain calls such as
     * getData().getLaunchConfig() without a null check; the fresh object is not stored, so setters
     * called on it are lost and each call yields a new one.
     */
    public ConfigData getData() {
        return data == null ? new ConfigData() : data;
    }

    public void setData(ConfigData data) {
        this.data = data;
    }

    /**
     * Nested and static so the JSON mapper can create it without an outer instance; every field is
     * private and reached only through its getter and setter pair.
     */
    public static class ConfigData {
        private LaunchConfig launchConfig;// 启动
        private SocketConfig socketConfig;// 长连接
        /**
         * The only list field whose getter supplies a non-null default.
         */
        private List<StickerModule> stickerPack;// 表情包
        private UserinfoConfig userinfoConfig;// 用户配置
        private RouterEventConfig routerEventConfig;
        private UiConfig uiConfig;
        private TosatConfig tosatConfig;
        private List<ExpressionsPack> usefulExpressionsPack;
        private ImMonitorConfig imMonitorConfig;
        private MessageStatusConfig messageStatusConfig;
        private ChatTopConfig chatTopConfig;
        private WhiteConfig whiteConfig;
        private ShareConfig shareinfo;
        /**
         * Keyed by string; the getter returns the stored map, or null, with no default.
         */
        private Map<String,MessageConfig> imMsgType520Config;
        private RecommendGroupConfig recommendGroupConfig;
        private List<LsgcMsgBoxItem> lsgcMsgBoxItemList;

        /**
         * Returns a new empty ArrayList when unset, so loops over sticker packs run zero times
         * instead of failing; items added to that list are not kept.
         */
        public List<StickerModule> getStickerPack() {
            return stickerPack == null ? new ArrayList<>() : stickerPack;
        }

        public void setStickerPack(List<StickerModule> stickerPack) {
            this.stickerPack = stickerPack;
        }

        /**
         * Defaults to a new LaunchConfig when unset; ConfigManager relies on this when it reads
         * the update URL and the domain name straight after parsing.
         */
        public LaunchConfig getLaunchConfig() {
            return launchConfig == null ? new LaunchConfig() : launchConfig;
        }

        public void setLaunchConfig(LaunchConfig launchConfig) {
            this.launchConfig = launchConfig;
        }

        /**
         * From here on the getters apply no default, so callers must handle null for any section
         * missing from the source JSON.
         */
        public UserinfoConfig getUserinfoConfig() {
            return userinfoConfig;
        }

        public void setUserinfoConfig(UserinfoConfig userinfoConfig) {
            this.userinfoConfig = userinfoConfig;
        }

        public RouterEventConfig getRouterEventConfig() {
            return routerEventConfig;
        }

        public void setRouterEventConfig(RouterEventConfig routerEventConfig) {
            this.routerEventConfig = routerEventConfig;
        }

        public TosatConfig getTosatConfig() {
            return tosatConfig;
        }

        public void setTosatConfig(TosatConfig tosatConfig) {
            this.tosatConfig = tosatConfig;
        }

        public UiConfig getUiConfig() {
            return uiConfig;
        }

        public void setUiConfig(UiConfig uiConfig) {
            this.uiConfig = uiConfig;
        }

        /**
         * The accessor pair is spelled Conifg; bean-style JSON mapping takes property names from
         * accessors, so renaming them changes the key that is read and written.
         */
        public ImMonitorConfig getImMonitorConifg() {
            return imMonitorConfig;
        }

        public void setImMonitorConifg(ImMonitorConfig imMonitorConfig) {
            this.imMonitorConfig = imMonitorConfig;
        }

        /**
         * ExpressionHelper checks this for null before iterating, because no empty-list default is
         * applied here.
         */
        public List<ExpressionsPack> getUsefulExpressionsPack() {
            return usefulExpressionsPack;
        }

        public void setUsefulExpressionsPack(List<ExpressionsPack> usefulExpressionsPack) {
            this.usefulExpressionsPack = usefulExpressionsPack;
        }

        public MessageStatusConfig getMessageStatusConfig() {
            return messageStatusConfig;
        }

        public void setMessageStatusConfig(MessageStatusConfig messageStatusConfig) {
            this.messageStatusConfig = messageStatusConfig;
        }

        public ChatTopConfig getChatTopConfig() {
            return chatTopConfig;
        }

        public void setChatTopConfig(ChatTopConfig chatTopConfig) {
            this.chatTopConfig = chatTopConfig;
        }

        public WhiteConfig getWhiteConfig() {
            return whiteConfig;
        }

        public void setWhiteConfig(WhiteConfig whiteConfig) {
            this.whiteConfig = whiteConfig;
        }

        public SocketConfig getSocketConfig() {
            return socketConfig;
        }

        public void setSocketConfig(SocketConfig socketConfig) {
            this.socketConfig = socketConfig;
        }

        public ShareConfig getShareinfo() {
            return shareinfo;
        }

        public void setShareinfo(ShareConfig shareinfo) {
            this.shareinfo = shareinfo;
        }

        public Map<String, MessageConfig> getImMsgType520Config() {
            return imMsgType520Config;
        }

        public void setImMsgType520Config(Map<String, MessageConfig> imMsgType520Config) {
            this.imMsgType520Config = imMsgType520Config;
        }

        public RecommendGroupConfig getRecommendGroupConfig() {
            return recommendGroupConfig;
        }

        public void setRecommendGroupConfig(RecommendGroupConfig recommendGroupConfig) {
            this.recommendGroupConfig = recommendGroupConfig;
        }

        /**
         * Returns null when the source document has no such list.
         */
        public List<LsgcMsgBoxItem> getLsgcMsgBoxItemList() {
            return lsgcMsgBoxItemList;
        }

        public void setLsgcMsgBoxItemList(List<LsgcMsgBoxItem> lsgcMsgBoxItemList) {
            this.lsgcMsgBoxItemList = lsgcMsgBoxItemList;
        }
    }

}
