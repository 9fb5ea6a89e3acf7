package app.rule;

/**
 * Click rule for users of scenes 11 and 12.
 */
public class GroupRuleResolver {

    public static String getClickRule(Boolean chatGroupEnable) {
        return ClickRuleConfig.getClickRule("group", chatGroupEnable);
    }
}
