/*
 * Holds a scan response: whatever RespModel supplies, plus a data payload whose nested ScanData
 * carries two strings, componentId and tskeyState, each read and written through plain getters and
 * setters.
 */
package com.quarinex.freshlegend.zxing.model;

import com.quarinex.component.base.RespModel;

public class ScanResp extends RespModel{

    /**
     * Null until setData is called or a parser fills it; getData returns it without any null
     * check.
     */
    private ScanData data;

    public ScanData getData() {
        return data;
    }

    public void setData(ScanData data) {
        this.data = data;
    }

    public static class ScanData {

        private String componentId;
        private String tskeyState;

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public String getTskeyState() {
            return tskeyState;
        }

        public void setTskeyState(String tskeyState) {
            this.tskeyState = tskeyState;
        }
    }
}
