/*
 * Holds the service phone number one level down, under data. getData returns null until data is
 * set, so callers must check it before reading getServiceTel.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * The published customer-help file (retail-customer-help.json): {"data": {"serviceTel": "..."}}.
 */
public class FLCMSPhoneMode implements FLProguardBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements FLProguardBean {
        private String serviceTel;

        public String getServiceTel() {
            return serviceTel;
        }

        public void setServiceTel(String serviceTel) {
            this.serviceTel = serviceTel;
        }
    }
}
