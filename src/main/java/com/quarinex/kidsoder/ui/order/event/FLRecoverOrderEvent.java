/*
 * FLTwoOrderListFragment posts this after an order recover succeeds, using that fragment's hash
 * code as the id.
 */
package com.quarinex.kidsoder.ui.order.event;

public class FLRecoverOrderEvent extends FLEvent {
	public FLRecoverOrderEvent(int eventid) {
		super(eventid);
	}
}
