/*
 * Wraps the extra lines in an object so they are sent under the itemList key. Each Request pairs a
 * long sku id with an int count. Entries are never merged here, so two Requests with one skuId
 * stay separate lines.
 */
package com.quarinex.freshlegend.order.order.ui.model.request;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * The "itemList" parameter of order creation: extra lines (shopping bags) as sku id and number.
 */
public class FLCreateOrderRequest implements FLProguardBean {
    private List<Request> itemList;

    public List<Request> getItemList() {
        return itemList;
    }

    public void setItemList(List<Request> itemList) {
        this.itemList = itemList;
    }

    public static class Request implements FLProguardBean {
        private long skuId;
        /**
         * An int count for the line, 0 until set; no minimum is enforced in this class.
         */
        private int num;

        public long getSkuId() {
            return skuId;
        }

        public void setSkuId(long skuId) {
            this.skuId = skuId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
