/*
 * Holds one usable promotion for the instalment promotion list: its code and type, three display
 * labels, and whether the user picked it. getOrder returns 1, its row type in that list;
 * promotions that cannot be used are shown through UnablePromotionModel instead.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.ItemPlaceHolder;

/**
 * One usable instalment promotion in the promotion list.
 */
public class PromotionModel implements ItemPlaceHolder {

    /**
     * Identifies the promotion. The labels are display text only, so compare promotions by this
     * code.
     */
    private String promotionCode;
    private String type;
    private String titleLabel;
    private String timeLabel;
    private String promotionDescLabel;
    /**
     * Selection is kept per object: setting one to true leaves every other row's flag as it was.
     */
    private boolean selected;

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitleLabel() {
        return titleLabel;
    }

    public void setTitleLabel(String titleLabel) {
        this.titleLabel = titleLabel;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public void setTimeLabel(String timeLabel) {
        this.timeLabel = timeLabel;
    }

    public String getPromotionDescLabel() {
        return promotionDescLabel;
    }

    public void setPromotionDescLabel(String promotionDescLabel) {
        this.promotionDescLabel = promotionDescLabel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getOrder() {
        return 1;
    }
}
