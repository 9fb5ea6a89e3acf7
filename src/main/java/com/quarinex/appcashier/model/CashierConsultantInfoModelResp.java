/*
 * Maps a reply that adds a list of consultant entries to the shared RespModel fields; each entry
 * is only a uid and a name, read and written through plain getters and setters.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.RespModel;

import java.util.List;

/**
 * The user's special contacts (consultants); the pay success page shows the first one's entry.
 */
public class CashierConsultantInfoModelResp extends RespModel {

    /**
     * The list stays null until set, so code that reads its first entry checks for null and for an
     * empty list first.
     */
    private List<CashierConsultantInfoModel> data;

    public List<CashierConsultantInfoModel> getData() {
        return data;
    }

    public void setData(List<CashierConsultantInfoModel> data) {
        this.data = data;
    }

    public static class CashierConsultantInfoModel {
        private String uid;
        private String name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
