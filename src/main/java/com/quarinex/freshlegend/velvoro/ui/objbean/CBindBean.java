/*
 * Mutable holder for one entry bound under an ItemBean, which keeps a list of these in CList; it
 * mixes text fields with long counts and amounts and one boolean flag. Accessors pass values
 * straight through with no scaling, so unlike ItemBean's getSell and getRefer, getSell and
 * getRefer here return the stored number unchanged.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

public class CBindBean implements KidProguardBean{

    private String Id;
    private String SId;
    private String Category;
    private String Brand;
    private String Title;
    private String Pic;
    /**
     * Refer, Sell, Price, Num and Weight are whole long values, so a fractional amount cannot be
     * held and any unit division is left to callers.
     */
    private long Refer;
    private long Sell;
    private long Price;
    private String PName;
    private long Num;
    private String Attr;
    private long Weight;
    /**
     * Boolean flag exposed through isLast and setLast rather than a get prefix; it starts as
     * false, and nothing in this class sets it on its own.
     */
    private boolean isLast;

    public long getWeight() {
        return Weight;
    }

    public void setWeight(long weight) {
        Weight = weight;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSId() {
        return SId;
    }

    public void setSId(String SId) {
        this.SId = SId;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String Brand) {
        this.Brand = Brand;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public long getRefer() {
        return Refer;
    }

    public void setRefer(long Refer) {
        this.Refer = Refer;
    }

    public long getSell() {
        return Sell;
    }

    public void setSell(long Sell) {
        this.Sell = Sell;
    }

    public long getPrice() {
        return Price;
    }

    public void setPrice(long Price) {
        this.Price = Price;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public long getNum() {
        return Num;
    }

    public void setNum(long Num) {
        this.Num = Num;
    }

    public String getAttr() {
        return Attr;
    }

    public void setAttr(String Attr) {
        this.Attr = Attr;
    }
}
