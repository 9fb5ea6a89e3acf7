/*
 * Groups the per-area chat settings into one object whose top level holds seven section
 * references: five are nested classes declared here and two are separate classes. AiConfig,
 * NotificationViewConfig and PublicRecommendConfig declare no fields. Every section reference is
 * null until set, so a reader must check the section before its fields, for example getGcConfig()
 * before getMaxIMGSelectCount(). Inside the sections, booleans default to false and ints to 0, so
 * an unset flag reads as off and an unset count as zero.
 */
package com.quarinex.kidim.base.config.submodule;

import java.util.Map;

/**
 * What the chat screens show and where taps lead, per area.
 */
public class RouterEventConfig {

    /**
     * A null section means the whole area has no settings, which differs from a section that
     * exists but has all its fields unset.
     */
    private GcConfig gcConfig;
    private MsgBoxConfig msgBoxConfig;
    private KTalkConfig kTalkConfig;
    private UserConfig userConfig;
    private AiConfig aiConfig;
    private NotificationViewConfig notificationViewConfig;
    private PublicRecommendConfig publicRecommendConfig;

    public GcConfig getGcConfig() {
        return gcConfig;
    }

    public void setGcConfig(GcConfig gcConfig) {
        this.gcConfig = gcConfig;
    }

    public MsgBoxConfig getMsgBoxConfig() {
        return msgBoxConfig;
    }

    public void setMsgBoxConfig(MsgBoxConfig msgBoxConfig) {
        this.msgBoxConfig = msgBoxConfig;
    }

    /**
     * These accessors keep the lower-case k of the field name (getkTalkConfig, setkTalkConfig).
     */
    public KTalkConfig getkTalkConfig() {
        return kTalkConfig;
    }

    public void setkTalkConfig(KTalkConfig kTalkConfig) {
        this.kTalkConfig = kTalkConfig;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public AiConfig getAiConfig() {
        return aiConfig;
    }

    public void setAiConfig(AiConfig aiConfig) {
        this.aiConfig = aiConfig;
    }

    public NotificationViewConfig getNotificationViewConfig() {
        return notificationViewConfig;
    }

    public void setNotificationViewConfig(NotificationViewConfig notificationViewConfig) {
        this.notificationViewConfig = notificationViewConfig;
    }

    public PublicRecommendConfig getPublicRecommendConfig() {
        return publicRecommendConfig;
    }

    public void setPublicRecommendConfig(PublicRecommendConfig publicRecommendConfig) {
        this.publicRecommendConfig = publicRecommendConfig;
    }

    /**
     * Group chat.
     */
    public static class GcConfig {
        private String joinGroupUrl;
        /**
         * Reads 0 when unset, so a reader has to decide whether 0 means no images allowed or
         * simply not configured.
         */
        private int maxIMGSelectCount;
        /**
         * This flag is independent of MsgBoxConfig.hideMarquee: the two sections each have their
         * own hideMarquee, and setting one leaves the other unchanged.
         */
        private boolean hideMarquee;
        private boolean spMultiSelect;

        public String getJoinGroupUrl() {
            return joinGroupUrl;
        }

        public void setJoinGroupUrl(String joinGroupUrl) {
            this.joinGroupUrl = joinGroupUrl;
        }

        public int getMaxIMGSelectCount() {
            return maxIMGSelectCount;
        }

        public void setMaxIMGSelectCount(int maxIMGSelectCount) {
            this.maxIMGSelectCount = maxIMGSelectCount;
        }

        public boolean isHideMarquee() {
            return hideMarquee;
        }

        public void setHideMarquee(boolean hideMarquee) {
            this.hideMarquee = hideMarquee;
        }

        public boolean isSpMultiSelect() {
            return spMultiSelect;
        }

        public void setSpMultiSelect(boolean spMultiSelect) {
            this.spMultiSelect = spMultiSelect;
        }
    }

    /**
     * Message box.
     */
    public static class MsgBoxConfig {
        /**
         * The five boolean switches below are all false until set, and the five string settings
         * after them are raw text.
         */
        private boolean usePaging;
        private boolean hideMsgboxIconList;
        private boolean hideMyFans;
        private boolean hideMarquee;
        private boolean msgBoxUseBlackLeftBackIcon;
        /**
         * Colours are plain strings with no format check, so a reader that converts one to a
         * colour has to handle null, empty or malformed text itself.
         */
        private String msgBoxNavTintColor;
        private String msgBoxNavTintBGColor;
        /**
         * Kept as a string, separate from the hideMsgboxIconList flag, and nothing here ties the
         * two together.
         */
        private String queryMsgIconList;
        /**
         * Kept as raw text, so any structure in it is parsed by the reader.
         */
        private String msgBoxRightNav;
        private String msgBoxMenuFontColor;

        public boolean isUsePaging() {
            return usePaging;
        }

        public void setUsePaging(boolean usePaging) {
            this.usePaging = usePaging;
        }

        public boolean isHideMsgboxIconList() {
            return hideMsgboxIconList;
        }

        public void setHideMsgboxIconList(boolean hideMsgboxIconList) {
            this.hideMsgboxIconList = hideMsgboxIconList;
        }

        public boolean isHideMyFans() {
            return hideMyFans;
        }

        public void setHideMyFans(boolean hideMyFans) {
            this.hideMyFans = hideMyFans;
        }

        public boolean isHideMarquee() {
            return hideMarquee;
        }

        public void setHideMarquee(boolean hideMarquee) {
            this.hideMarquee = hideMarquee;
        }

        public boolean isMsgBoxUseBlackLeftBackIcon() {
            return msgBoxUseBlackLeftBackIcon;
        }

        public void setMsgBoxUseBlackLeftBackIcon(boolean msgBoxUseBlackLeftBackIcon) {
            this.msgBoxUseBlackLeftBackIcon = msgBoxUseBlackLeftBackIcon;
        }

        public String getMsgBoxNavTintColor() {
            return msgBoxNavTintColor;
        }

        public void setMsgBoxNavTintColor(String msgBoxNavTintColor) {
            this.msgBoxNavTintColor = msgBoxNavTintColor;
        }

        public String getMsgBoxNavTintBGColor() {
            return msgBoxNavTintBGColor;
        }

        public void setMsgBoxNavTintBGColor(String msgBoxNavTintBGColor) {
            this.msgBoxNavTintBGColor = msgBoxNavTintBGColor;
        }

        public String getQueryMsgIconList() {
            return queryMsgIconList;
        }

        public void setQueryMsgIconList(String queryMsgIconList) {
            this.queryMsgIconList = queryMsgIconList;
        }

        public String getMsgBoxRightNav() {
            return msgBoxRightNav;
        }

        public void setMsgBoxRightNav(String msgBoxRightNav) {
            this.msgBoxRightNav = msgBoxRightNav;
        }

        public String getMsgBoxMenuFontColor() {
            return msgBoxMenuFontColor;
        }

        public void setMsgBoxMenuFontColor(String msgBoxMenuFontColor) {
            this.msgBoxMenuFontColor = msgBoxMenuFontColor;
        }
    }

    /**
     * Store customer service chat.
     */
    public static class KTalkConfig {
        /**
         * Both free-text settings are null until set.
         */
        private String evaluteRobotAnswer;
        private String leaveRule;
        /**
         * An int with no unit stated here that reads 0 when unset, so a reader must decide whether
         * 0 means no expiry or simply not configured.
         */
        private int robotMsgExpires;
        /**
         * All four flags are false until set, so with nothing configured the hide flags keep their
         * items and showManualServiceMsg1221 reads as off.
         */
        private boolean hideActionList;
        private boolean hideCommodity;
        private boolean hideHelpAcrion;
        private boolean showManualServiceMsg1221;

        public String getEvaluteRobotAnswer() {
            return evaluteRobotAnswer;
        }

        public void setEvaluteRobotAnswer(String evaluteRobotAnswer) {
            this.evaluteRobotAnswer = evaluteRobotAnswer;
        }

        public String getLeaveRule() {
            return leaveRule;
        }

        public void setLeaveRule(String leaveRule) {
            this.leaveRule = leaveRule;
        }

        public int getRobotMsgExpires() {
            return robotMsgExpires;
        }

        public void setRobotMsgExpires(int robotMsgExpires) {
            this.robotMsgExpires = robotMsgExpires;
        }

        public boolean isHideActionList() {
            return hideActionList;
        }

        public void setHideActionList(boolean hideActionList) {
            this.hideActionList = hideActionList;
        }

        public boolean isHideCommodity() {
            return hideCommodity;
        }

        public void setHideCommodity(boolean hideCommodity) {
            this.hideCommodity = hideCommodity;
        }

        public boolean isHideHelpAcrion() {
            return hideHelpAcrion;
        }

        public void setHideHelpAcrion(boolean hideHelpAcrion) {
            this.hideHelpAcrion = hideHelpAcrion;
        }

        public boolean isShowManualServiceMsg1221() {
            return showManualServiceMsg1221;
        }

        public void setShowManualServiceMsg1221(boolean showManualServiceMsg1221) {
            this.showManualServiceMsg1221 = showManualServiceMsg1221;
        }
    }

    /**
     * Where a tap on a user leads: click rules by kind ("avatar", "box", "group", "param", "maxBoxDDAvatar"; kind + "Group" inside a group chat), URLs with #(uid)# style placeholders.
     */
    public static class UserConfig {
        /**
         * The map is stored and returned as the same object, so changes a caller makes after
         * setClickRules show through getClickRules. Map.get returns null for a kind with no entry,
         * and the whole map is null before it is set. For example, the group-chat key for "avatar"
         * is "avatarGroup".
         */
        private Map<String, String> clickRules;

        public Map<String, String> getClickRules() {
            return clickRules;
        }

        public void setClickRules(Map<String, String> clickRules) {
            this.clickRules = clickRules;
        }
    }

    /**
     * AI assistant.
     */
    public static class AiConfig {
    }
}
