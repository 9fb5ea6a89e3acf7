/*
 * Holds one delivery option: an int Type, an IsCd value, a Label text and an isSupport value, each
 * stored as given with no validation.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class DeliveryTypeBean implements FLProguardBean {
    private int Type;
    private int IsCd;
    private String Label;
    /**
     * isSupport is spelled in lower case while the other fields are capitalised, and its accessors
     * are getIsSupport and setIsSupport.
     */
    private int isSupport;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getIsCd() {
        return IsCd;
    }

    public void setIsCd(int isCd) {
        IsCd = isCd;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }
}
