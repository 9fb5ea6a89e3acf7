package app.paramrule;

import app.rule.ClickRuleConfig;

/**
 * Click rule for users of group scene 15.
 */
public class ParamRuleResolver {

    public static String getClickRule(Boolean chatGroupEnable) {
        return ClickRuleConfig.getClickRule("param", chatGroupEnable);
    }
}
