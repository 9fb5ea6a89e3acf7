/*
 * An event type that adds no fields of its own; it only passes its integer id to FLEvent.
 */
package com.quarinex.kidsoder.ui.order.event;

public class FLCancleEvent extends FLEvent {
	public FLCancleEvent(int eventid) {
		super(eventid);
	}
}
