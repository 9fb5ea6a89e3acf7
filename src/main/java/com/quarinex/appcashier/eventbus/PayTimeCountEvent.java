package com.quarinex.appcashier.eventbus;

import android.widget.TextView;

import com.quarinex.component.eventbus.BaseEvent;

/**
 * Asks the cashier with this id to count the pay time down (milliseconds left) into the view.
 */
public class PayTimeCountEvent extends BaseEvent {

    public long timeCount;
    public TextView timeCountTextView;

    public PayTimeCountEvent(int eventid, long timeCount, TextView timeCountTextView) {
        super(eventid);
        this.timeCount = timeCount;
        this.timeCountTextView = timeCountTextView;
    }
}
