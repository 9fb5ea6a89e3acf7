/*
 * A response wrapper whose data holds a bid string and a list of BabyInfo records.
 */
package com.quarinex.applogin.model;

import com.quarinex.component.base.RespModel;

import java.util.List;

public class BabyRespModel extends RespModel {
    private BabyData data;

    public BabyData getData() {
        return data;
    }

    public void setData(BabyData data) {
        this.data = data;
    }

    /**
     * The payload object. Both fields stay null unless set, so callers must handle a missing list.
     */
    public static class BabyData {

        private String bid;
        private List<BabyInfo> babyInfo;

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public List<BabyInfo> getBabyInfo() {
            return babyInfo;
        }

        public void setBabyInfo(List<BabyInfo> babyInfo) {
            this.babyInfo = babyInfo;
        }
    }

}
