package com.quarinex.appcashier.model;

import java.util.List;

/**
 * The cashier's CMS config (publish/.../cashier.json): per partner, the page to open after a
 * payment went through (success) or was given up (cancel). Templates may hold $ORDER_ID,
 * $PAYMENT, $PARTNER_ID, $CASH and $DISCOUNT.
 */
public class PartnerConfigResponse {

    private PartnerConfigData data;

    public PartnerConfigData getData() {
        return data;
    }

    public void setData(PartnerConfigData data) {
        this.data = data;
    }

    public static class PartnerConfigData {
        private List<PartnerConfig> config;

        public List<PartnerConfig> getConfig() {
            return config;
        }

        public void setConfig(List<PartnerConfig> config) {
            this.config = config;
        }

        public static class PartnerConfig {
            private String partnerId;
            private String success;
            private String cancel;

            public String getPartnerId() {
                return partnerId;
            }

            public void setPartnerId(String partnerId) {
                this.partnerId = partnerId;
            }

            public String getSuccess() {
                return success;
            }

            public void setSuccess(String success) {
                this.success = success;
            }

            public String getCancel() {
                return cancel;
            }

            public void setCancel(String cancel) {
                this.cancel = cancel;
            }
        }
    }
}
