/*
 * Holds one disable-message string and always reports order 7 through OrderedItem, whatever the
 * message.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.OrderedItem;

public class DisableNoticeItem implements OrderedItem {

	private String disableMsg;
	

	public String getDisableMsg() {
		return disableMsg;
	}

	public void setDisableMsg(String disableMsg) {
		this.disableMsg = disableMsg;
	}


	@Override
	public int getOrder() {
		return 7;
	}
}
