package com.quarinex.freshlegend.home.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;
import com.quarinex.freshlegend.util.FreshLegendUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One order of the order query (midtier/order/orderQuery) as the pick-up tab shows it: id, order
 * time in ms, item count, amount paid in fen, and the pick-up time, store and address when set.
 */
public class FLTwoOrderListMode implements FLProguardBean, Serializable {
    private String orderId;
    private long orderTime;
    private int state;
    private int totalCount;
    private long chargeMoney;
    private String pickTime;
    private String storeName;
    private String address;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * "yyyy-MM-dd HH:mm" in local time, "" without a time.
     */
    public String getOrderTimeStr() {
        return orderTime <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(orderTime));
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(long chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    /**
     * Amount paid in yuan, e.g. 1250 fen gives "12.50".
     */
    public String getFormatChargeMoney() {
        return FreshLegendUtils.formatFenToYuan(chargeMoney);
    }

    public String getPickTime() {
        return pickTime;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
