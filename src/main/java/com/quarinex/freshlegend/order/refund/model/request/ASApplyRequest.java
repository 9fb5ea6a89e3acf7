package com.quarinex.freshlegend.order.refund.model.request;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * Asks the refundable amount and the reasons for the chosen goods of a deal.
 */
public class ASApplyRequest implements FLProguardBean {
    private String dealCode;
    private List<ItemBean> itemList;

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public List<ItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * One chosen goods line: its trade id, type and how many are returned.
     */
    public static class ItemBean implements FLProguardBean {
        private long tradeId;
        private int itemType;
        private long itemRefundNum;

        public long getTradeId() {
            return tradeId;
        }

        public void setTradeId(long tradeId) {
            this.tradeId = tradeId;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public long getItemRefundNum() {
            return itemRefundNum;
        }

        public void setItemRefundNum(long itemRefundNum) {
            this.itemRefundNum = itemRefundNum;
        }
    }
}
