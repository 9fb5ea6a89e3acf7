/*
 * An event type that adds no fields of its own; it only passes its integer id to FLEvent.
 */
package com.quarinex.kidsoder.ui.order.event;

public class FLLoginCancelEvent extends FLEvent {
	public FLLoginCancelEvent(int eventid) {
		super(eventid);
	}
}
