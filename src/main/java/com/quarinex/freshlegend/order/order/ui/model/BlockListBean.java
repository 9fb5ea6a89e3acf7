/*
 * Holds one block of an order-confirmation result: amounts and counts as ints, text fields as
 * Strings, three child lists and a Couponcodelist. Each getter returns the field exactly as
 * stored, and each setter overwrites it with no range, sign or null check. FLOrderConfirmModel
 * keeps these blocks in its BlockList. This class implements KidProguardBean, while the other
 * beans beside it implement FLProguardBean.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.component.base.KidProguardBean;

import java.util.List;

public class BlockListBean implements KidProguardBean {
    /**
     * Until set, every int field reads 0 and every String and List field reads null, so a caller
     * cannot tell an unset count from a real zero.
     */
    private int CNum;
    private int CPayment;
    private int Discount;
    private String FDesc;
    private int Fare;
    private int IsCd;
    private String Msg;
    private String Name;
    private int No;
    private int Num;
    private int Pay;
    private int Price;
    private int StockType;
    private int Threshold;
    private int Type;
    private String Url;
    /**
     * The lists are kept by reference, so the getter returns the same List object the setter
     * received, and edits made through either side change what this bean holds.
     */
    private List<CSelectedBean> CSelected;
    private List<ItemsBean> Items;
    private List<SubListBean> SubList;
    /**
     * This field is spelled in lower case, unlike the capitalised fields, and its accessors follow
     * that spelling, so renaming it changes the method names that callers use.
     */
    private Couponcodelist couponcodelist;//优惠券代码列表

    public Couponcodelist getCouponcodelist() {
        return couponcodelist;
    }

    public void setCouponcodelist(Couponcodelist couponcodelist) {
        this.couponcodelist = couponcodelist;
    }

    public int getCNum() {
        return CNum;
    }

    public void setCNum(int CNum) {
        this.CNum = CNum;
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

    public String getFDesc() {
        return FDesc;
    }

    public void setFDesc(String FDesc) {
        this.FDesc = FDesc;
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

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int No) {
        this.No = No;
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

    public int getStockType() {
        return StockType;
    }

    public void setStockType(int StockType) {
        this.StockType = StockType;
    }

    public int getThreshold() {
        return Threshold;
    }

    public void setThreshold(int Threshold) {
        this.Threshold = Threshold;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    /**
     * Returns null rather than an empty list when CSelected was never set, so callers that iterate
     * it need a null check.
     */
    public List<CSelectedBean> getCSelected() {
        return CSelected;
    }

    public void setCSelected(List<CSelectedBean> CSelected) {
        this.CSelected = CSelected;
    }

    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> Items) {
        this.Items = Items;
    }

    public List<SubListBean> getSubList() {
        return SubList;
    }

    public void setSubList(List<SubListBean> SubList) {
        this.SubList = SubList;
    }


}
