/*
 * Extends FLWaterListResponse with a data field whose WaterDataBean wraps a list of FlowInfoBean
 * entries; the accessors only store and return references.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.order.order.ui.model.response.FLWaterListResponse;

import java.io.Serializable;
import java.util.List;

public class FLWaterListModel extends FLWaterListResponse {

    private WaterDataBean data;

    public WaterDataBean getData() {
        return data;
    }

    public void setData(WaterDataBean data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance is made from, and keeps a reference to, an
     * enclosing FLWaterListModel.
     */
    public class WaterDataBean implements Serializable {
        private List<FlowInfoBean> flowInfo;

        public List<FlowInfoBean> getFlowInfo() {
            return flowInfo;
        }

        public void setFlowInfo(List<FlowInfoBean> flowInfo) {
            this.flowInfo = flowInfo;
        }
    }
}
