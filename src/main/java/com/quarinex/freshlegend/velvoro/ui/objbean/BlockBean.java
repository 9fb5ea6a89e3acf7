/*
 * Mutable holder for one block of data that groups a list of ItemBean entries and a list of
 * SubBean entries with scalar fields; EntityBean keeps a list of these, so the nesting runs from
 * EntityBean to BlockBean to ItemBean. Every accessor reads or writes its field directly, with no
 * checks, conversion or defaults beyond Java's null and zero.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

import java.util.List;

public class BlockBean implements KidProguardBean {

    private int DType;
    /**
     * Discount, Fare, Price and Threshold are kept as strings, unlike the numeric doubles in
     * EntityBean and ItemBean, so callers must parse them before any arithmetic; nothing here
     * converts them.
     */
    private String Discount;
    private String FDesc;
    private int FType;
    private String Fare;
    private String IsCd;
    private String Msg;
    private String Name;
    private String No;
    private int Num;
    private String Price;
    private int SType;
    private int StockType;
    private String Threshold;
    private int Type;
    private String Url;
    /**
     * Items and SubList stay null until their setters run, so a caller that iterates them must
     * check for null first.
     */
    private List<ItemBean> Items;
    private List<SubBean> SubList;

    /**
     * Returns the stored list itself rather than a copy, so adding to or removing from the result
     * changes this bean's contents.
     */
    public List<ItemBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemBean> Items) {
        this.Items = Items;
    }

    public List<SubBean> getSubList() {
        return SubList;
    }

    public void setSubList(List<SubBean> SubList) {
        this.SubList = SubList;
    }

    public int getDType() {
        return DType;
    }

    public void setDType(int DType) {
        this.DType = DType;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String Discount) {
        this.Discount = Discount;
    }

    public String getFDesc() {
        return FDesc;
    }

    public void setFDesc(String FDesc) {
        this.FDesc = FDesc;
    }

    public int getFType() {
        return FType;
    }

    public void setFType(int FType) {
        this.FType = FType;
    }

    public String getFare() {
        return Fare;
    }

    public void setFare(String Fare) {
        this.Fare = Fare;
    }

    public String getIsCd() {
        return IsCd;
    }

    public void setIsCd(String IsCd) {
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

    public String getNo() {
        return No;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int Num) {
        this.Num = Num;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public int getSType() {
        return SType;
    }

    public void setSType(int SType) {
        this.SType = SType;
    }

    public int getStockType() {
        return StockType;
    }

    public void setStockType(int StockType) {
        this.StockType = StockType;
    }

    public String getThreshold() {
        return Threshold;
    }

    public void setThreshold(String Threshold) {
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
}
