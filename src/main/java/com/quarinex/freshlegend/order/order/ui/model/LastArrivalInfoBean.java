/*
 * Carries a list of candidate arrival times plus two int flags, and picks one time from that list.
 * getSelectLastArrivalDate returns the first entry whose isCd equals 1, falls back to the first
 * entry, and returns -1 when there is nothing to choose.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * @description 平台预计到达时间模型
 */
public class LastArrivalInfoBean implements FLProguardBean {

    private int IScd;
    private int IsSupport;
    private List<ArrivalDateBean> lastArrivalDate;

    public int getIsSupport() {
        return IsSupport;
    }

    public void setIsSupport(int isSupport) {
        IsSupport = isSupport;
    }

    public int getIScd() {
        return IScd;
    }

    public void setIScd(int IScd) {
        this.IScd = IScd;
    }

    public List<ArrivalDateBean> getLastArrivalDate() {
        return lastArrivalDate;
    }

    public void setLastArrivalDate(List<ArrivalDateBean> lastArrivalDate) {
        this.lastArrivalDate = lastArrivalDate;
    }


    /**
     * One candidate arrival; getSelectLastArrivalDate compares isCd against 1 to decide which
     * entry counts as chosen.
     */
    public static class ArrivalDateBean {
        private int isCd;
        private long startTime;

        public int getIsCd() {
            return isCd;
        }

        public void setIsCd(int isCd) {
            this.isCd = isCd;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * 获取选中预计到达时间
     */
    public long getSelectLastArrivalDate() {
        // A null or empty list yields -1, so callers must treat -1 as "no date" rather than as a
        // time value.
        if (lastArrivalDate == null || lastArrivalDate.size() == 0)
            return -1;
        // The first match wins. With isCd values 0, 1, 1 the second entry's startTime is returned;
        // with all 0 the first entry's is.
        for (ArrivalDateBean arrivalDateBean : lastArrivalDate) {
            if (arrivalDateBean.getIsCd() == 1) {
                return arrivalDateBean.getStartTime();
            }
        }
        return lastArrivalDate.get(0).getStartTime();
    }

}
