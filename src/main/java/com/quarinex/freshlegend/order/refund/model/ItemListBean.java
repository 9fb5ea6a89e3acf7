/*
 * Describes one item of a refund list entry: its picture, its title, a quantity to refund
 * alongside a stated maximum, a selection flag and optional sub-items held as SubItemListBean.
 * Only the title getter alters a value. It turns a null or empty title into an empty string, so
 * callers can use it without a null check.
 */
package com.quarinex.freshlegend.order.refund.model;

import android.text.TextUtils;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class ItemListBean implements FLProguardBean {

    private long tradeId;
    private String itemTitle;
    private String itemPicture;
    private long itemRefundNum;
    private long itemMaxRefundNum;
    private List<SubItemListBean> subItemList;
    /**
     * New instances start selected, so isSelected returns true until setSelected(false) is called.
     */
    private boolean selected = true;
    private int itemType;

    public long getItemRefundNum() {
        return itemRefundNum;
    }

    /**
     * Stores the value as given and nothing here keeps it at or below itemMaxRefundNum; a value of
     * 7 with a maximum of 5 is stored unchanged.
     */
    public void setItemRefundNum(long itemRefundNum) {
        this.itemRefundNum = itemRefundNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getItemMaxRefundNum() {
        return itemMaxRefundNum;
    }

    public void setItemMaxRefundNum(long itemMaxRefundNum) {
        this.itemMaxRefundNum = itemMaxRefundNum;
    }

    public List<SubItemListBean> getSubItemList() {
        return subItemList;
    }

    public void setSubItemList(List<SubItemListBean> subItemList) {
        this.subItemList = subItemList;
    }

    public long getTradeId() {
        return tradeId;
    }

    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    public String getItemPicture() {
        return itemPicture;
    }

    public void setItemPicture(String itemPicture) {
        this.itemPicture = itemPicture;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemTitle() {
        return TextUtils.isEmpty(itemTitle) ? "" : itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * Sub-entry of an item with its own title, picture and count; unlike the outer title getter,
     * its getters return null when unset.
     */
    public static class SubItemListBean implements FLProguardBean{

        private String subItemTitle;
        private String subItemPicture;
        private long subItemNum;

        public String getSubItemTitle() {
            return subItemTitle;
        }

        public void setSubItemTitle(String subItemTitle) {
            this.subItemTitle = subItemTitle;
        }

        public String getSubItemPicture() {
            return subItemPicture;
        }

        public void setSubItemPicture(String subItemPicture) {
            this.subItemPicture = subItemPicture;
        }

        public long getSubItemNum() {
            return subItemNum;
        }

        public void setSubItemNum(long subItemNum) {
            this.subItemNum = subItemNum;
        }
    }
}
