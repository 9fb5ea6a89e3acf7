/*
 * Holds one order line item as a mutable bean of strings, ints and longs plus two nested lists,
 * and turns part of that data into a pipe-separated record through toString. Values enter through
 * the setters and leave through the getters. Every getter returns the stored value unchanged
 * except the three E-prefixed string getters, which substitute "0" for null or empty. GList holds
 * GListBean entries and CList holds further ItemsBean instances, so items can nest as a tree of
 * the same type. Nothing validates or links the fields; each setter overwrites only its own value.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import android.text.TextUtils;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * No state is derived or cached, so a getter returns whatever the last setter or field population
 * stored, apart from the "0" fallback in the E-prefixed getters.
 */
public class ItemsBean implements FLProguardBean {

    /**
     * Fields start with a capital letter, and several setters assign them without the this prefix.
     * That works only because the parameter name differs in case from the field. If a parameter
     * such as bulkCode were renamed to match its field exactly, the assignment would write the
     * parameter to itself and leave the field unchanged.
     */
    private String Attr;
    private String PmName;
    private String BulkCode;
    private String ECategoryId;
    private String ECode;
    private String EBrand;
    private int UC;
    private int CD;
    private String Pic;
    private String PName;
    private String Title;
    private String PmSingalName;
    private int Min;
    private int Times;
    private int IsMA;
    private long Sell;
    private String SkuPromotDesc;
    private long Fare;
    private int PmSingalType;
    private long Num;
    private int SId;
    private int IsBulk;
    private int Weight;
    private int CPayment;
    private long Pay;
    private int StockNum;
    private String SkuSpecModel;
    private String SkuUnit;
    private int Discount;
    private int Type;
    private int PmSingalTimes;
    private long Price;
    private String Reason;
    private long Id;
    private int IsCd;
    private int Max;
    private int DType;
    private long Refer;
    private int State;
    private String SerialId;
    private int StockType;
    private int MeasureUnit;

    /**
     * The getter returns this same list object, so a caller that mutates the returned list changes
     * this item; the field stays null until set.
     */
    private List<GListBean> GList;
    /**
     * Children are the same type, so code walking CList must handle arbitrary nesting and a null
     * list at any level.
     */
    private List<ItemsBean> CList;

    public List<ItemsBean> getCList() {
        return CList;
    }

    public void setCList(List<ItemsBean> CList) {
        this.CList = CList;
    }

    public String getPmSingalName() {
        return PmSingalName;
    }

    public void setPmSingalName(String pmSingalName) {
        PmSingalName = pmSingalName;
    }

    public int getPmSingalTimes() {
        return PmSingalTimes;
    }

    public void setPmSingalTimes(int pmSingalTimes) {
        PmSingalTimes = pmSingalTimes;
    }

    public int getPmSingalType() {
        return PmSingalType;
    }


    public void setPmSingalType(int pmSingalType) {
        PmSingalType = pmSingalType;
    }

    public String getAttr() {
        return Attr;
    }

    public void setAttr(String attr) {
        this.Attr = attr;
    }

    public List<GListBean> getGList() {
        return GList;
    }

    public void setGList(List<GListBean> gList) {
        this.GList = gList;
    }

    public String getPmName() {
        return PmName;
    }

    public void setPmName(String pmName) {
        this.PmName = pmName;
    }

    public String getBulkCode() {
        return BulkCode;
    }

    public void setBulkCode(String bulkCode) {
        BulkCode = bulkCode;
    }

    public int getCD() {
        return CD;
    }

    public void setCD(int CD) {
        this.CD = CD;
    }

    public int getCPayment() {
        return CPayment;
    }

    public void setCPayment(int CPayment) {
        this.CPayment = CPayment;
    }

    public int getDType() {
        return DType;
    }

    public void setDType(int DType) {
        this.DType = DType;
    }

    public int getDiscount() {
        return Discount;
    }

    public void setDiscount(int discount) {
        Discount = discount;
    }

    /**
     * Returns "0" when EBrand is null or has length zero, so callers never get null and toString
     * never prints "null" in this slot. A stored "0" and a missing value look identical from
     * outside.
     */
    public String getEBrand() {
        return TextUtils.isEmpty(EBrand)?"0":EBrand;
    }

    public void setEBrand(String EBrand) {
        this.EBrand = EBrand;
    }

    /**
     * Same "0" fallback as getEBrand, applied to ECategoryId.
     */
    public String getECategoryId() {
        return TextUtils.isEmpty(ECategoryId)?"0":ECategoryId;
    }

    public void setECategoryId(String ECategoryId) {
        this.ECategoryId = ECategoryId;
    }

    /**
     * Same "0" fallback, applied to ECode.
     */
    public String getECode() {
        return TextUtils.isEmpty(ECode)?"0":ECode;
    }

    public void setECode(String ECode) {
        this.ECode = ECode;
    }

    public long getFare() {
        return Fare;
    }

    public void setFare(long fare) {
        Fare = fare;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public int getIsBulk() {
        return IsBulk;
    }

    public void setIsBulk(int isBulk) {
        IsBulk = isBulk;
    }

    public int getIsCd() {
        return IsCd;
    }

    public void setIsCd(int isCd) {
        IsCd = isCd;
    }

    public int getIsMA() {
        return IsMA;
    }

    public void setIsMA(int IsMA) {
        this.IsMA = IsMA;
    }

    public int getMax() {
        return Max;
    }

    public void setMax(int max) {
        Max = max;
    }

    public int getMeasureUnit() {
        return MeasureUnit;
    }

    public void setMeasureUnit(int measureUnit) {
        MeasureUnit = measureUnit;
    }

    public int getMin() {
        return Min;
    }

    public void setMin(int min) {
        Min = min;
    }

    public long getNum() {
        return Num;
    }

    public void setNum(long num) {
        Num = num;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public long getPay() {
        return Pay;
    }

    public void setPay(long Pay) {
        this.Pay = Pay;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public long getPrice() {
        return Price;
    }

    public void setPrice(long price) {
        Price = price;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public long getRefer() {
        return Refer;
    }

    public void setRefer(long refer) {
        Refer = refer;
    }

    public int getSId() {
        return SId;
    }

    public void setSId(int SId) {
        this.SId = SId;
    }

    public long getSell() {
        return Sell;
    }

    public void setSell(long sell) {
        Sell = sell;
    }

    public String getSerialId() {
        return SerialId;
    }

    public void setSerialId(String serialId) {
        SerialId = serialId;
    }

    public String getSkuPromotDesc() {
        return SkuPromotDesc;
    }

    public void setSkuPromotDesc(String skuPromotDesc) {
        SkuPromotDesc = skuPromotDesc;
    }

    public String getSkuSpecModel() {
        return SkuSpecModel;
    }

    public void setSkuSpecModel(String skuSpecModel) {
        SkuSpecModel = skuSpecModel;
    }

    public String getSkuUnit() {
        return SkuUnit;
    }

    public void setSkuUnit(String skuUnit) {
        SkuUnit = skuUnit;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getStockNum() {
        return StockNum;
    }

    public void setStockNum(int stockNum) {
        StockNum = stockNum;
    }

    public int getStockType() {
        return StockType;
    }

    public void setStockType(int stockType) {
        StockType = stockType;
    }

    public int getTimes() {
        return Times;
    }

    public void setTimes(int times) {
        Times = times;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getUC() {
        return UC;
    }

    public void setUC(int UC) {
        this.UC = UC;
    }

    public int getWeight() {
        return Weight;
    }

    public void setWeight(int weight) {
        Weight = weight;
    }

    /**
     * Builds a 13-field record joined by "|" in this order: Id, Num, Sell, Pay, SId, two literal 0
     * fields, the three E-prefixed values through their defaulting getters, then UC, Fare and
     * Type. For example, Id 5, Num 2, Sell 100, Pay 90, SId 3, empty E fields, UC 1, Fare 0 and
     * Type 0 give "5|2|100|90|3|0|0|0|0|0|1|0|0". Anything that splits this string depends on that
     * exact order, so inserting or reordering fields changes the format.
     */
    @Override
    public String toString() {
        return Id + "|"
                + Num + "|"
                + Sell + "|"
                + Pay + "|"
                + SId + "|"
                + "0|0|"
                + getECategoryId()+"|"
                + getEBrand()+"|"
                + getECode()+"|"
                + UC+"|"
                + Fare+"|"
                + Type;
    }
}
