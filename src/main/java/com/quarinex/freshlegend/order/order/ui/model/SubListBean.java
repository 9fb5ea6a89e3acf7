/*
 * Holds one order entry's store, address, price, contact and item fields, each reached through a
 * plain getter and setter pair, together with a list of DeliveryTypeBean options. The only derived
 * value is getSelectDeliveryType, which scans that option list on every call instead of returning
 * a stored field. Setters assign exactly what they receive, so null strings and null lists pass
 * through unchanged.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.ArrayList;
import java.util.List;

public class SubListBean implements FLProguardBean{


    private String storeName;

    /**
     * Held as a long, unlike the int price, fare and discount fields.
     */
    private long PointsPay;
    private StoreInfoBean StoreInfo;
    /**
     * Declared with a wildcard element type, so any list can be stored here and readers get its
     * elements only as Object.
     */
    private List<?> SubList;

    private LastArrivalInfoBean lastArrivalInfo;
    private int ActiveType;
    private String Address;
    private int Delivery;
    private int Discount;
    private int Fare;
    private int IsCd;
    private String Msg;
    private String Name;
    private long No;
    private int Num;
    private int PkgType;
    private int Price;
    private int SId;
    private String SPerson;
    private String SPhone;
    private String SPrid;
    private String STime;
    private int Type;
    private String Url;
    private List<ItemsBean> Items;


    private int selectDeliveryType;

    /**
     * Order matters: getSelectDeliveryType returns the first qualifying entry, so when two entries
     * both qualify the earlier one wins. May be null.
     */
    private ArrayList<DeliveryTypeBean> DeliveryType;


    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public long getPointsPay() {
        return PointsPay;
    }

    public void setPointsPay(long PointsPay) {
        this.PointsPay = PointsPay;
    }

    public LastArrivalInfoBean getLastArrivalInfo() {
        return lastArrivalInfo;
    }

    public void setLastArrivalInfo(LastArrivalInfoBean lastArrivalInfo) {
        this.lastArrivalInfo = lastArrivalInfo;
    }

    /**
     * Walks DeliveryType from the start and returns the Type of the first entry whose IsSupport
     * and IsCd are both 1. Example: entries (IsSupport 1, IsCd 0, Type 1) and (IsSupport 1, IsCd
     * 1, Type 2) give 2, because the first entry fails the IsCd test.
     */
    public int getSelectDeliveryType() {
        // first delivery type that is both supported and marked as default, otherwise 3
        if (DeliveryType != null) {
            for (DeliveryTypeBean deliveryTypeBean : DeliveryType) {
                // Both flags are compared against exactly 1, so a value such as 0 or 2 makes the
                // entry be skipped.
                if (deliveryTypeBean.getIsSupport() == 1 && deliveryTypeBean.getIsCd() == 1) {
                    return deliveryTypeBean.getType();
                }
            }
        }
        // A null list, an empty list and a list with no qualifying entry all reach this line, so
        // callers cannot tell these cases apart from the result.
        return 3;
    }



    /**
     * Returns the stored list itself, so adding or removing entries through it changes what
     * getSelectDeliveryType computes next.
     */
    public ArrayList<DeliveryTypeBean> getDeliveryType() {
        return DeliveryType;
    }

    public void setDeliveryType(ArrayList<DeliveryTypeBean> DeliveryType) {
        this.DeliveryType = DeliveryType;
    }

    public StoreInfoBean getStoreInfo() {
        return StoreInfo;
    }

    public void setStoreInfo(StoreInfoBean StoreInfo) {
        this.StoreInfo = StoreInfo;
    }

    public int getActiveType() {
        return ActiveType;
    }

    public void setActiveType(int ActiveType) {
        this.ActiveType = ActiveType;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public int getDelivery() {
        return Delivery;
    }

    public void setDelivery(int Delivery) {
        this.Delivery = Delivery;
    }

    public int getDiscount() {
        return Discount;
    }

    public void setDiscount(int Discount) {
        this.Discount = Discount;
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

    public long getNo() {
        return No;
    }

    public void setNo(long No) {
        this.No = No;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int Num) {
        this.Num = Num;
    }

    public int getPkgType() {
        return PkgType;
    }

    public void setPkgType(int PkgType) {
        this.PkgType = PkgType;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int Price) {
        this.Price = Price;
    }

    public int getSId() {
        return SId;
    }

    public void setSId(int SId) {
        this.SId = SId;
    }

    public String getSPerson() {
        return SPerson;
    }

    public void setSPerson(String SPerson) {
        this.SPerson = SPerson;
    }

    public String getSPhone() {
        return SPhone;
    }

    public void setSPhone(String SPhone) {
        this.SPhone = SPhone;
    }

    public String getSPrid() {
        return SPrid;
    }

    public void setSPrid(String SPrid) {
        this.SPrid = SPrid;
    }

    public String getSTime() {
        return STime;
    }

    public void setSTime(String STime) {
        this.STime = STime;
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

    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> Items) {
        this.Items = Items;
    }

    /**
     * Returns the stored list as is; callers do not know its element type.
     */
    public List<?> getSubList() {
        return SubList;
    }

    public void setSubList(List<?> SubList) {
        this.SubList = SubList;
    }

}
