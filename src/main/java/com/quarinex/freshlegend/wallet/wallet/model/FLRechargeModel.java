package com.quarinex.freshlegend.wallet.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * One amount on the top-up grid. money is in fen. An item with an activity id comes from the
 * store's recharge activity and carries its gift text in desc. Two items are equal when their
 * money is equal, and they sort by money, smallest first.
 */
public class FLRechargeModel implements FLProguardBean, Comparable<FLRechargeModel> {
    private long money;
    private String title;
    private String type;
    private String activityId;
    private String desc;
    private boolean selected;

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(FLRechargeModel o) {
        return Long.compare(money, o.money);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FLRechargeModel && ((FLRechargeModel) o).money == money;
    }

    @Override
    public int hashCode() {
        return (int) (money ^ (money >>> 32));
    }
}
