/*
 * Describes one coupon as plain state: amounts, validity bounds, type and state codes, display
 * texts, an icon, the SKUs it applies to and selection flags. Each accessor reads or writes one
 * field with no check, so combinations such as a coupon marked checked while CanSelect is false
 * are not prevented here. Numeric fields default to 0, booleans to false and object fields to null
 * until set, so an unset Source or couponType reads as the 0 case described beside it.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class GodmodCouponsBean implements FLProguardBean {

    private long AP;
    private long CP;
    private int CDiscount;
    /**
     * Start and End are longs with no unit fixed here; nothing checks that Start is not after End.
     */
    private long End;
    private int Global;
    private String Name;
    private String PackageDesc;
    /**
     * Price is a long while Cash is an int, so arithmetic mixing the two widens Cash to long.
     */
    private long Price;
    private int Type;
    private String IconUrl;
    private boolean CanSelect;  // 可以进行选择
    /**
     * Null until set; the getter returns this same list, so edits made through it change the
     * coupon.
     */
    private List<AvailableSkuListBean> AvailableSkuList;
    private int couponType;  // 0: 可用券，1: 不可用券
    /**
     * A boolean set apart from the int Selected below; neither setter updates the other, so
     * callers must choose which one to read.
     */
    private boolean checked;
    private int Source; // 0: （单个）普通优惠券  1：多张同类档位普通优惠券


    private String Code;
    private int Cash;

    private String PDesc;// 使用描述
    private String Desc;// 使用描述
    private int Selected;
    private long Start;
    /**
     * An int with no range check; the model gives its values no meaning.
     */
    private int State;

    public boolean isCanSelect() {
        return CanSelect;
    }

    /**
     * The parameter name differs in case from the field, so the field is assigned without this;
     * setDesc does the same.
     */
    public void setCanSelect(boolean canSelect) {
        CanSelect = canSelect;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getAP() {
        return AP;
    }

    public void setAP(long AP) {
        this.AP = AP;
    }

    public long getCP() {
        return CP;
    }

    public void setCP(long CP) {
        this.CP = CP;
    }

    public int getCash() {
        return Cash;
    }

    public void setCash(int Cash) {
        this.Cash = Cash;
    }

    public int getCDiscount() {
        return CDiscount;
    }

    public void setCDiscount(int CDiscount) {
        this.CDiscount = CDiscount;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public long getEnd() {
        return End;
    }

    public void setEnd(long End) {
        this.End = End;
    }

    public int getGlobal() {
        return Global;
    }

    public void setGlobal(int Global) {
        this.Global = Global;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPDesc() {
        return PDesc;
    }

    public void setPDesc(String PDesc) {
        this.PDesc = PDesc;
    }

    public String getPackageDesc() {
        return PackageDesc;
    }

    public void setPackageDesc(String PackageDesc) {
        this.PackageDesc = PackageDesc;
    }

    public long getPrice() {
        return Price;
    }

    public void setPrice(long Price) {
        this.Price = Price;
    }

    public int getSelected() {
        return Selected;
    }

    public void setSelected(int Selected) {
        this.Selected = Selected;
    }

    public int getSource() {
        return Source;
    }

    public void setSource(int Source) {
        this.Source = Source;
    }

    public long getStart() {
        return Start;
    }

    public void setStart(long Start) {
        this.Start = Start;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String IconUrl) {
        this.IconUrl = IconUrl;
    }

    public List<AvailableSkuListBean> getAvailableSkuList() {
        return AvailableSkuList;
    }

    public void setAvailableSkuList(List<AvailableSkuListBean> AvailableSkuList) {
        this.AvailableSkuList = AvailableSkuList;
    }

    /**
     * Static nested entry naming one SKU by id, with a count and a price; it needs no outer coupon
     * instance to be created.
     */
    public static class AvailableSkuListBean implements FLProguardBean {

        private long id;
        private int num;
        private long price;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }
    }
}
