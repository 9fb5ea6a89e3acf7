/*
 * FLTwoOrderListFragment posts this after an order delete succeeds, using that fragment's hash
 * code as the id.
 */
package com.quarinex.kidsoder.ui.order.event;

public class FLDeleteEvent extends FLEvent {
	public FLDeleteEvent(int eventid) {
		super(eventid);
	}
}
