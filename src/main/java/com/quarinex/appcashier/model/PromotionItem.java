/*
 * Holds one promotion's code, type, three display labels and an unable-reason text, all plain
 * Strings set and read without checks. It reports the fixed order 4 through OrderedItem.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.OrderedItem;

public class PromotionItem implements OrderedItem {

	private String unableReason;
	private String promotionCode;
	private String titleLabel;
	private String timeLabel;
	private String promotionDescLabel;
	private String type;

	public String getUnableReason() {
		return unableReason;
	}

	public void setUnableReason(String unableReason) {
		this.unableReason = unableReason;
	}

	
	public String getPromotionCode() {
		return promotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		this.promotionCode = promotionCode;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

    /**
     * The same constant 4 for every instance, whatever the type and whether unableReason is set.
     * It lies between OrderHeaderItem's 3 and DisableNoticeItem's 7.
     */
    @Override
    public int getOrder() {
        return 4;
    }
}
