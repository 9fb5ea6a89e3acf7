/*
 * Holds one entry of a refund's record history: a time as a long with a separate display string, a
 * state held as a string with its own description, and a remark. Every getter returns the stored
 * value unchanged, so unset strings come back as null and an unset time as 0.
 */
package com.quarinex.freshlegend.order.refund.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class RecordListBean implements FLProguardBean {
    private String recordTimeDesc;
    private long recordTime;
    private String recordState;
    private String recordStateDesc;
    private String remark;

    public String getRecordTimeDesc() {
        return recordTimeDesc;
    }

    public void setRecordTimeDesc(String recordTimeDesc) {
        this.recordTimeDesc = recordTimeDesc;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getRecordState() {
        return recordState;
    }

    public void setRecordState(String recordState) {
        this.recordState = recordState;
    }

    public String getRecordStateDesc() {
        return recordStateDesc;
    }

    public void setRecordStateDesc(String recordStateDesc) {
        this.recordStateDesc = recordStateDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
