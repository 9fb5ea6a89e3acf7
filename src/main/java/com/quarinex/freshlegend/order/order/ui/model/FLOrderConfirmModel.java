/*
 * Holds the top-level totals and texts of an order confirmation, along with its BlockList of
 * BlockListBean blocks, a points rule, freight details and a warning text. The order-wide
 * CPayment, Discount, Fare, IsCd, Msg, Num, Pay and Price have same-named fields on each block. No
 * method here sums or compares them, so the totals are only what was set.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * 提交页面返回结果
 */

public class FLOrderConfirmModel implements FLProguardBean {
    //多包邮字段
    private long PackPrice;

    /**
     * PackPrice is a long while the other amounts are int, so copying it into an int field can
     * lose its high bits.
     */
    public long getPackPrice() {
        return PackPrice;
    }

    public void setPackPrice(long packPrice) {
        PackPrice = packPrice;
    }

    /**
     * FreightDetail reads null until set and is returned by reference, so changes made through the
     * returned list show up here.
     */
    private List<FreightDetailBean> FreightDetail;
    private String LimitDesc;

    public List<FreightDetailBean> getFreightDetail() {
        return FreightDetail;
    }

    public String getLimitDesc() {
        return LimitDesc;
    }

    public void setLimitDesc(String limitDesc) {
        LimitDesc = limitDesc;
    }

    public void setFreightDetail(List<FreightDetailBean> freightDetail) {
        FreightDetail = freightDetail;
    }

    private int EntityId;
    private String EntityName;
    private String Msg;
    private int    Num;
    private int    Pay;
    private int    Price;
    private int    CPayment;
    private int    Discount;
    private int    Fare;
    private int    IsCd;
    /**
     * BlockList can be null or empty, since the setter stores either one unchanged.
     */
    private List<BlockListBean> BlockList;
    private PointsRuleBean      PointsRule;
    /**
     * Warning and Msg are separate strings, and neither is derived from the other.
     */
    private String              Warning;

    public PointsRuleBean getPointsRule() {
        return PointsRule;
    }

    public void setPointsRule(PointsRuleBean pointsRule) {
        PointsRule = pointsRule;
    }

    public String getWarning() {
        return Warning;
    }

    public void setWarning(String warning) {
        Warning = warning;
    }

    public int getCPayment() {
        return CPayment;
    }

    public void setCPayment(int CPayment) {
        this.CPayment = CPayment;
    }

    public int getDiscount() {
        return Discount;
    }

    public void setDiscount(int Discount) {
        this.Discount = Discount;
    }

    public int getEntityId() {
        return EntityId;
    }

    public void setEntityId(int EntityId) {
        this.EntityId = EntityId;
    }

    public String getEntityName() {
        return EntityName;
    }

    public void setEntityName(String EntityName) {
        this.EntityName = EntityName;
    }

    public int getFare() {
        return Fare;
    }

    public void setFare(int Fare) {
        this.Fare = Fare;
    }

    public int getIsCd() {
        return IsCd;
    }

    public void setIsCd(int IsCd) {
        this.IsCd = IsCd;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int Num) {
        this.Num = Num;
    }

    public int getPay() {
        return Pay;
    }

    public void setPay(int Pay) {
        this.Pay = Pay;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int Price) {
        this.Price = Price;
    }

    public List<BlockListBean> getBlockList() {
        return BlockList;
    }

    public void setBlockList(List<BlockListBean> BlockList) {
        this.BlockList = BlockList;
    }
}
