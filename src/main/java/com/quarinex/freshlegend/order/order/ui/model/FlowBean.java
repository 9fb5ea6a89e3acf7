/*
 * Describes one step of a delivery flow as text: status code and description, raw and formatted
 * time, a message and image URLs, with plain accessors and no checks.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FlowBean implements FLProguardBean {

    /**
     * Every image URL shares this one string; this class never splits it into a list, so callers
     * must do that.
     */
    private String imageUrls;
    private String expressStatus;
    private String expressStatusDesc;
    /**
     * Set separately from transferTime and never derived from it, so the two can disagree.
     */
    private String transferTimeFormat;
    private String transferTime;
    private String transferMessage;

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getExpressStatus() {
        return expressStatus;
    }

    public void setExpressStatus(String expressStatus) {
        this.expressStatus = expressStatus;
    }

    public String getExpressStatusDesc() {
        return expressStatusDesc;
    }

    public void setExpressStatusDesc(String expressStatusDesc) {
        this.expressStatusDesc = expressStatusDesc;
    }

    public String getTransferTimeFormat() {
        return transferTimeFormat;
    }

    public void setTransferTimeFormat(String transferTimeFormat) {
        this.transferTimeFormat = transferTimeFormat;
    }

    public String getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(String transferTime) {
        this.transferTime = transferTime;
    }

    public String getTransferMessage() {
        return transferMessage;
    }

    public void setTransferMessage(String transferMessage) {
        this.transferMessage = transferMessage;
    }
}
