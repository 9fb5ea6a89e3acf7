/*
 * Holds one cart SKU line: identifiers, name, picture, quantity, selection flag, promotion price
 * and text, and a per-SKU limit. num and select each have a temp shadow copy. setNum and setSelect
 * overwrite the shadow together with the main value, so after either setter both copies match
 * until setTempNum or setTempSelect changes the shadow alone.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

public class CartSkuItem {

    private String id;
    private String name;
    private String pic;
    private double num;
    /**
     * Shadow of num; only setTempNum changes it without also changing num.
     */
    private double tempNum;
    private String skuPromotDesc;
    private int select;
    /**
     * Shadow of select, reset to match it by every setSelect call.
     */
    private int tempSelect;
    private double pmPrice;


    private String serialId;
    private double singleSkuLimt;
    private String promotion;
    private String entityid;

    public int getTempSelect() {
        return tempSelect;
    }

    public void setTempSelect(int tempSelect) {
        this.tempSelect = tempSelect;
    }

    public double getTempNum() {
        return tempNum;
    }

    public void setTempNum(double tempNum) {
        this.tempNum = tempNum;
    }

    public String getEntityid() {
        return entityid;
    }

    public void setEntityid(String entityid) {
        this.entityid = entityid;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        // Resets the shadow first, so a setTempNum made before setNum is lost: setTempNum(3) then
        // setNum(1) leaves both at 1.
        this.tempNum = num;
        this.num = num;
    }

    public String getSkuPromotDesc() {
        return skuPromotDesc;
    }

    public void setSkuPromotDesc(String skuPromotDesc) {
        this.skuPromotDesc = skuPromotDesc;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        // Likewise overwrites tempSelect, so setTempSelect must be called after this for the
        // shadow to hold a different value.
        this.tempSelect = select;
        this.select = select;
    }

    public double getPmPrice() {
        return pmPrice;
    }

    public void setPmPrice(double pmPrice) {
        this.pmPrice = pmPrice;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public double getSingleSkuLimt() {
        return singleSkuLimt;
    }

    public void setSingleSkuLimt(double singleSkuLimt) {
        this.singleSkuLimt = singleSkuLimt;
    }
}
