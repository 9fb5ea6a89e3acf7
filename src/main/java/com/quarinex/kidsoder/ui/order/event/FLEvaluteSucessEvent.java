package com.quarinex.kidsoder.ui.order.event;

/**
 * Posted when an evaluation has been submitted; type 1 is a product evaluation of an order.
 */
public class FLEvaluteSucessEvent<T> extends FLEvent {
    private final int type;

    public FLEvaluteSucessEvent(int eventid, int type) {
        super(eventid);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
