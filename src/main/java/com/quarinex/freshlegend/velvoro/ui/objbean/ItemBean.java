/*
 * Mutable holder for one item row, nested under BlockBean's Items list and itself holding
 * CBindBean entries in CList and CartSkuItem entries in GList. Fields are declared at scattered
 * points between the accessors, yet each one is private and reached only through its getter and
 * setter. Only getRefer and getSell rescale, dividing the stored value by 100; every other getter
 * returns its field unchanged.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

import java.util.List;

public class ItemBean implements KidProguardBean{

    private String Id;
    private String Category;
    private String Brand;
    private int DType;
    /**
     * Discount, Pay and Price are doubles returned as stored, while Sell and Refer are divided by
     * 100 when read, so a stored 1999 reads as 1999.0 through getPrice but 19.99 through getSell.
     */
    private double Discount;
    private String Fare;
    /**
     * Num, StockNum, Min and Max are plain ints with no check tying them together; nothing here
     * keeps Num between Min and Max or below StockNum.
     */
    private int Num;
    private double Pay;
    private String Pic;
    private String PName;
    private String Title;
    /**
     * SId is a long here, whereas CBindBean stores its SId as a string, so matching the two needs
     * a conversion.
     */
    private long SId;
    private int StockNum;
    private int StockType;
    private double Sell;
    private double Price;
    private String Attr;
    private int IsMA;
    private int CD;
    /**
     * CList and GList are null until set, and their getters return the stored list itself, so
     * changes to a returned list show up in this bean.
     */
    private List<CBindBean> CList;
    private List<CartSkuItem> GList;
    /**
     * IsCd is an int here, a long in EntityBean and a string in BlockBean, so the same-named value
     * needs different handling in each class.
     */
    private int IsCd;
    private String Reason;
    private String Times;
    /**
     * Weight is an int here but a long in CBindBean, so copying a CBindBean weight into setWeight
     * needs a narrowing cast.
     */
    private int Weight;
    private double Refer;
    private int State;
    private int Min;
    private int Max;
    private int Type;
    private int UC;
    private String OpInfo;
    private int PopPriceId;
    private int CPayment;
    private String PopBillDesc;
    /**
     * SerialId and BulkCode are strings passed through unchanged; IsBulk and MeasureUnit, declared
     * further down, are ints that read 0 until set.
     */
    private String SerialId;
    private String BulkCode;
    private int IsPopBill;

    /**
     * PmSingalType, PmSingalTimes and PmSingalName are declared below their accessors, which Java
     * allows because methods may use fields declared later in the class.
     */
    public int getPmSingalType() {
        return PmSingalType;
    }

    public void setPmSingalType(int pmSingalType) {
        PmSingalType = pmSingalType;
    }

    public int getPmSingalTimes() {
        return PmSingalTimes;
    }

    public void setPmSingalTimes(int pmSingalTimes) {
        PmSingalTimes = pmSingalTimes;
    }

    public String getPmSingalName() {
        return PmSingalName;
    }

    public void setPmSingalName(String pmSingalName) {
        PmSingalName = pmSingalName;
    }

    private int PmSingalType;
    private int PmSingalTimes;
    private String PmSingalName;

    public String getSkuUnit() {
        return SkuUnit;
    }

    public void setSkuUnit(String skuUnit) {
        SkuUnit = skuUnit;
    }

    public String getSkuPromotDesc() {
        return SkuPromotDesc;
    }

    public void setSkuPromotDesc(String skuPromotDesc) {
        SkuPromotDesc = skuPromotDesc;
    }

    private String SkuUnit;
    private String SkuPromotDesc;

    public String getBulkCode() {
        return BulkCode;
    }

    public void setBulkCode(String bulkCode) {
        BulkCode = bulkCode;
    }

    public int getIsBulk() {
        return IsBulk;
    }

    public void setIsBulk(int isBulk) {
        IsBulk = isBulk;
    }

    public int getWeight() {
        return Weight;
    }

    public void setWeight(int weight) {
        Weight = weight;
    }

    public int getMeasureUnit() {
        return MeasureUnit;
    }

    public void setMeasureUnit(int measureUnit) {
        MeasureUnit = measureUnit;
    }

    private int IsBulk;
    private int MeasureUnit;

    public String getSkuSpecModel() {
        return SkuSpecModel;
    }

    public void setSkuSpecModel(String skuSpecModel) {
        SkuSpecModel = skuSpecModel;
    }

    private String SkuSpecModel;
    /**
     * promotion is the only field in this class with a lower-case name, and its accessors follow
     * that spelling.
     */
    private String promotion;

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        EntityId = entityId;
    }

    private String EntityId;

    public int getPType() {
        return PType;
    }

    public void setPType(int PType) {
        this.PType = PType;
    }

    private int PType;

    public String getAttr() {
        return Attr;
    }

    public void setAttr(String Attr) {
        this.Attr = Attr;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String Brand) {
        this.Brand = Brand;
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

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public int getDType() {
        return DType;
    }

    public void setDType(int DType) {
        this.DType = DType;
    }

    public double getDiscount() {
        return Discount;
    }

    public void setDiscount(double Discount) {
        this.Discount = Discount;
    }

    public String getFare() {
        return Fare;
    }

    public void setFare(String Fare) {
        this.Fare = Fare;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public int getIsCd() {
        return IsCd;
    }

    public void setIsCd(int IsCd) {
        this.IsCd = IsCd;
    }

    public int getIsMA() {
        return IsMA;
    }

    public void setIsMA(int IsMA) {
        this.IsMA = IsMA;
    }

    public int getIsPopBill() {
        return IsPopBill;
    }

    public void setIsPopBill(int isPopBill) {
        IsPopBill = isPopBill;
    }

    public int getMax() {
        return Max;
    }

    public void setMax(int Max) {
        this.Max = Max;
    }

    public int getMin() {
        return Min;
    }

    public void setMin(int Min) {
        this.Min = Min;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int Num) {
        this.Num = Num;
    }

    public String getOpInfo() {
        return OpInfo;
    }

    public void setOpInfo(String opInfo) {
        OpInfo = opInfo;
    }

    /**
     * PLimit and PMNum have their fields declared after these accessors; both read 0 until set.
     */
    public int getPLimit() {
        return PLimit;
    }

    public void setPLimit(int PLimit) {
        this.PLimit = PLimit;
    }

    public int getPMNum() {
        return PMNum;
    }

    public void setPMNum(int PMNum) {
        this.PMNum = PMNum;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public double getPay() {
        return Pay;
    }

    public void setPay(double Pay) {
        this.Pay = Pay;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    private int PLimit;
    private int PMNum;

    public String getPopBillDesc() {
        return PopBillDesc;
    }

    public void setPopBillDesc(String popBillDesc) {
        PopBillDesc = popBillDesc;
    }

    public int getPopPriceId() {
        return PopPriceId;
    }

    public void setPopPriceId(int popPriceId) {
        PopPriceId = popPriceId;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    /**
     * Divides the stored Refer by 100, so setRefer(1250) reads back as 12.5; Price and Pay have no
     * such scaling.
     */
    public double getRefer() {
        return Refer/100;
    }

    public void setRefer(double Refer) {
        this.Refer = Refer;
    }

    public long getSId() {
        return SId;
    }

    public void setSId(long SId) {
        this.SId = SId;
    }

    /**
     * Like getRefer, divides by 100: a stored Sell of 899 reads as 8.99, so setSell(getSell())
     * would shrink the value a hundredfold.
     */
    public double getSell() {
        return Sell/100;
    }

    public void setSell(double Sell) {
        this.Sell = Sell;
    }

    public String getSerialId() {
        return SerialId;
    }

    public void setSerialId(String serialId) {
        SerialId = serialId;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    /**
     * State and Type are plain ints whose values this class does not interpret; any meaning is
     * applied by callers.
     */
    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getStockNum() {
        return StockNum;
    }

    public void setStockNum(int StockNum) {
        this.StockNum = StockNum;
    }

    public int getStockType() {
        return StockType;
    }

    public void setStockType(int StockType) {
        this.StockType = StockType;
    }

    public int getTariff() {
        return Tariff;
    }

    public void setTariff(int Tariff) {
        this.Tariff = Tariff;
    }

    public String getTimes() {
        return Times;
    }

    public void setTimes(String Times) {
        this.Times = Times;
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

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getUC() {
        return UC;
    }

    public void setUC(int UC) {
        this.UC = UC;
    }

    /**
     * Sort and Tariff sit at the end of the field list and change only through their setters; both
     * default to 0.
     */
    private int Sort;
    private int Tariff;

    public List<CBindBean> getCList() {
        return CList;
    }

    public void setCList(List<CBindBean> CList) {
        this.CList = CList;
    }

    /**
     * Returns the reference stored by setGList, or null if it was never set.
     */
    public List<CartSkuItem> getGList() {
        return GList;
    }

    public void setGList(List<CartSkuItem> GList) {
        this.GList = GList;
    }

}
