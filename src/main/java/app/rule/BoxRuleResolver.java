package app.rule;

/**
 * Click rule for users of the customer-service box (channel code 10B).
 */
public class BoxRuleResolver {

    public static String getClickRule(Boolean chatGroupEnable) {
        return ClickRuleConfig.getClickRule("box", chatGroupEnable);
    }
}
