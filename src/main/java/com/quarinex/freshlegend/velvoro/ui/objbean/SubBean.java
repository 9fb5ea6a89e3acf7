/*
 * Plain data holder whose fields start with capitals: numeric amounts and codes, text fields, an
 * end time, a limit and three lists. Each getter returns its field, and each setter assigns its
 * argument without checks, storing list references as given.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

import java.util.List;

public class SubBean implements KidProguardBean {

    private double Discount;
    private int IsCd;
    private String Msg;
    private String Name;
    private String No;
    /**
     * Num is an int here, while CartSkuItem keeps its quantity as a double.
     */
    private int Num;
    private double Price;
    private int Type;
    private String Url;
    private String Desc;
    private String ETime;
    private double GLimit;
    private String Id;
    private int PmTimes;
    private int PmType;
    /**
     * Items holds ItemBean entries, GList holds CartSkuItem entries, and SubList is declared
     * List<?>, so readers must cast its elements.
     */
    private List<ItemBean> Items;
    private List<?> SubList;
    private List<CartSkuItem> GList;

    public double getDiscount() {
        return Discount;
    }

    public void setDiscount(double Discount) {
        this.Discount = Discount;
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

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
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

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getETime() {
        return ETime;
    }

    public void setETime(String ETime) {
        this.ETime = ETime;
    }

    public double getGLimit() {
        return GLimit;
    }

    public void setGLimit(double GLimit) {
        this.GLimit = GLimit;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public int getPmTimes() {
        return PmTimes;
    }

    public void setPmTimes(int PmTimes) {
        this.PmTimes = PmTimes;
    }

    public int getPmType() {
        return PmType;
    }

    public void setPmType(int PmType) {
        this.PmType = PmType;
    }

    public List<ItemBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemBean> Items) {
        this.Items = Items;
    }

    public List<?> getSubList() {
        return SubList;
    }

    /**
     * Because the parameter is List<?>, any list type is accepted, and callers of getSubList
     * cannot tell its element type.
     */
    public void setSubList(List<?> SubList) {
        this.SubList = SubList;
    }

    public List<CartSkuItem> getGList() {
        return GList;
    }

    public void setGList(List<CartSkuItem> GList) {
        this.GList = GList;
    }

}
