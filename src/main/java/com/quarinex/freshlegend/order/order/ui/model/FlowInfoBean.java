package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.io.Serializable;
import java.util.List;

/**
 * The flow (electronic waybill) of one bill: its steps, newest first.
 */
public class FlowInfoBean implements FLProguardBean, Serializable {
    private List<FlowBean> flow;

    public List<FlowBean> getFlow() {
        return flow;
    }

    public void setFlow(List<FlowBean> flow) {
        this.flow = flow;
    }
}
