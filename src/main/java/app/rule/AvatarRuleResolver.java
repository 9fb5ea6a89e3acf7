package app.rule;

/**
 * Click rule for users of the store chat (scene 10).
 */
public class AvatarRuleResolver {

    public static String getClickRule(Boolean chatGroupEnable) {
        return ClickRuleConfig.getClickRule("avatar", chatGroupEnable);
    }
}
