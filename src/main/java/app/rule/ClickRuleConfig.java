package app.rule;

import android.text.TextUtils;

import com.quarinex.kidim.base.config.submodule.RouterEventConfig;

import java.util.Map;

import app.config3.AppConfigs;

/**
 * Click rules of the IM configuration (RouterEventConfig.UserConfig.clickRules): URLs a tap on a
 * user opens, by kind; kind + "Group" is the variant used inside a group chat.
 */
public class ClickRuleConfig {

    /**
     * The rule of kind (its group variant when chatGroupEnable is true and one is set); null
     * when none is configured.
     */
    public static String getClickRule(String kind, Boolean chatGroupEnable) {
        RouterEventConfig.UserConfig config = AppConfigs.getUserConfig();
        Map<String, String> rules = config == null ? null : config.getClickRules();
        if (rules == null) {
            return null;
        }
        String group = rules.get(kind + "Group");
        if (Boolean.TRUE.equals(chatGroupEnable) && !TextUtils.isEmpty(group)) {
            return group;
        }
        return rules.get(kind);
    }

    /**
     * Rule for avatars in the message box of the DD app.
     */
    public static String getMaxBoxDDAvatarClickRule() {
        return getClickRule("maxBoxDDAvatar", null);
    }
}
