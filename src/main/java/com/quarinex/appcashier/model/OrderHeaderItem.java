/*
 * A data-free ordered item whose getOrder always returns 3.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.OrderedItem;

public class OrderHeaderItem implements OrderedItem {
	@Override
	public int getOrder() {
		return 3;
	}
}
