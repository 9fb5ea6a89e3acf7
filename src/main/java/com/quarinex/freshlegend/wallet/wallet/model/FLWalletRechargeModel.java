/*
 * Carries a store's recharge activity: its id, the gift kind text, a remark, and the list of
 * amount rules. Each rule pairs a recharge condition with a gift addition, both as yuan text, plus
 * a select flag. The class only stores these values and matches no amount to a rule itself.
 */
package com.quarinex.freshlegend.wallet.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * A store's recharge activity: each rule gives "addition" yuan for a recharge of "condition"
 * yuan. activityType is the text shown after the gift (e.g. "红包").
 */
public class FLWalletRechargeModel implements FLProguardBean {
    /**
     * An int here, while FLRechargeModel keeps activityId as a String, so moving it into a grid
     * item needs a conversion.
     */
    private int activityId;
    private String activityType;
    private String ruleRemark;
    private List<RuleDataBean> ruleData;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getRuleRemark() {
        return ruleRemark;
    }

    public void setRuleRemark(String ruleRemark) {
        this.ruleRemark = ruleRemark;
    }

    public List<RuleDataBean> getRuleData() {
        return ruleData;
    }

    public void setRuleData(List<RuleDataBean> ruleData) {
        this.ruleData = ruleData;
    }

    /**
     * condition is yuan text while FLRechargeModel.money is fen, so a rule with condition "100"
     * matches money 10000.
     */
    public static class RuleDataBean implements FLProguardBean {
        /** Recharge amount in yuan. */
        private String condition;
        /** Gift amount in yuan. */
        private String addition;
        private boolean select;

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getAddition() {
            return addition;
        }

        public void setAddition(String addition) {
            this.addition = addition;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
