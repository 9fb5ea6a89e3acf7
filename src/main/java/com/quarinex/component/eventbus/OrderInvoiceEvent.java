package com.quarinex.component.eventbus;

/**
 * Posted when WeChat reports the e-invoice step as done; the value is the result code (0 = ok).
 */
public class OrderInvoiceEvent extends BaseEvent {
    public OrderInvoiceEvent(int code) {
        super(code);
    }
}
