/*
 * Wraps a single int, orderCancelTimeLimit, two levels deep under content and result, alongside
 * whatever FLStoreBaseBean contributes. Reading it means calling
 * getContent().getResult().getOrderCancelTimeLimit(). Both intermediate objects stay null until
 * set, so callers must check each one before the final call.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.component.base.KidProguardBean;
import com.quarinex.freshlegend.model.base.FLStoreBaseBean;

public class QueryParamsByPlatformNumBean extends FLStoreBaseBean implements KidProguardBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * The nested holders are static, so they can be created without an outer instance. Neither
     * implements the marker interfaces that the outer class uses.
     */
    public static class ContentBean {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {

            private int orderCancelTimeLimit;

            public int getOrderCancelTimeLimit() {
                return orderCancelTimeLimit;
            }

            public void setOrderCancelTimeLimit(int orderCancelTimeLimit) {
                this.orderCancelTimeLimit = orderCancelTimeLimit;
            }
        }
    }
}
