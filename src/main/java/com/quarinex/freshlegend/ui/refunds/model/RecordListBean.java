/*
 * Holds one step of an after-sale record: a time as a number and as display text, a state as a
 * code and as a description, and a remark. Plain getters and setters set each form on its own, so
 * nothing here keeps the number and the text consistent.
 */
package com.quarinex.freshlegend.ui.refunds.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class RecordListBean implements FLProguardBean{
    /**
     * 时间描述
     */
    private String recordTimeDesc;
    /**
     * 时间
     */
    private int recordTime;

    /**
     * 状态
     */
    private int recordState;
    private String recordStateDesc;

    /**
     * 备注
     */
    private String remark;

    public String getRecordTimeDesc() {
        return recordTimeDesc;
    }

    public void setRecordTimeDesc(String recordTimeDesc) {
        this.recordTimeDesc = recordTimeDesc;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public int getRecordState() {
        return recordState;
    }

    /**
     * The state code is stored as given, with no range check against recordStateDesc.
     */
    public void setRecordState(int recordState) {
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
