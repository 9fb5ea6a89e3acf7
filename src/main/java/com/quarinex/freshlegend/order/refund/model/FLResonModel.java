package com.quarinex.freshlegend.order.refund.model;

import java.io.Serializable;

/**
 * One selectable reason (cancel / refund): its type code, sent to the server, and its text.
 */
public class FLResonModel implements Serializable {
    private String type;
    private String text;

    public FLResonModel(String type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
