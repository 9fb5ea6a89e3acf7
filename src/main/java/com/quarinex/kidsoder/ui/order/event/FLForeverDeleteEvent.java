/*
 * FLTwoOrderListFragment posts this after a permanent delete succeeds, using that fragment's hash
 * code as the id.
 */
package com.quarinex.kidsoder.ui.order.event;

public class FLForeverDeleteEvent extends FLEvent {
	public FLForeverDeleteEvent(int eventid) {
		super(eventid);
	}
}
