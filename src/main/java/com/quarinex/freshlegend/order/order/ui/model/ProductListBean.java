/*
 * Describes one product row of an order for display and refund selection. It holds raw and
 * preformatted price strings, quantities, weighing data and flags that place the row inside a
 * combined product. The class is Serializable, and so are its nested list element types, so a row
 * can be written out together with its combineList children and command entries. Members are plain
 * getters and setters. ischeck starts false, and the combination flags are set independently by
 * callers rather than derived from productType or combineList.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import java.io.Serializable;
import java.util.List;

public class ProductListBean implements Serializable {
    private long tradeId;//订单项id
    private String specification;//规格
    private String productId;//订单项编号
    private String productPicture;//商品图片地址
    private String productName;//商品名称
    private String productAmount;//商品总数量
    private String productUnit;//商品单位
    private String productPrice;//商品总价
    private List<ProductCommandListBean> productCommandList;
    /**
     * productPaymentPrice is an int while productPromotionPrice and scoreFee are longs, so copying
     * a long price into it needs a narrowing cast.
     */
    private int productPaymentPrice;//商品成交价
    /**
     * ormatProductPaymentPrice and formatProductPaymentPrice are two independent fields, each with
     * its own accessors. Setting one leaves the other unchanged, so readers must use the same
     * field the writer set.
     */
    private String ormatProductPaymentPrice;
    private String formatProductPaymentPrice;
    private String productWeight;//商品重量
    private int mesureAttr;
    private int isWeighing;
    private String weighingCode;
    /**
     * weight is an int flag per its comment, separate from the productWeight string and the
     * formatWeight display string. None of the three is computed from another.
     */
    private int weight;//0未称重 1称重了
    private String formatWeight;//称重显示重量

    /**
     * Starts false on construction. Its accessor is named ischeck() and its setter setIscheck(),
     * so callers must use those exact names.
     */
    private boolean ischeck = false;
    /**
     * These two counts are ints while productAmount is a String, so comparing them requires
     * parsing productAmount first. The class keeps no rule tying the three together.
     */
    private int refundedProductAmount;//已退款数量
    private int availableProductAmount;//可退款数量
    private String formatProductPrice;

    private String formatProductPromotionPrice;//商品促销价
    private long productPromotionPrice;//商品促销价格
    private int itemType;//测量类型	1:数量,2:重量
    private String itemTypeDesc;//测量描述
    private String score;//额外积分
    private long scoreFee;//优惠价格
    private String formatScoreFee;//优惠价格
    /**
     * Children are rows of this same type, so the structure can nest and each child is serialized
     * with its parent; the field is null until set.
     */
    private List<ProductListBean> combineList;//组合商品
    /**
     * These four booleans, bindId and productType each have their own setter. Keeping them
     * consistent with one another and with combineList is left to the caller, since nothing here
     * cross-checks them.
     */
    private boolean isLast;//是否是组合商品最后一个
    private boolean isBindProject;//是否是组合商品项目
    private boolean isFirstBind;//是否是组合商品第一个
    private boolean isBindChilden;//是否是组合商品绑定
    private long bindId;//组合绑定tradeId
    private int productType;//3:组合商品,2:组合项目,4:组合绑定
    private String itemPriceDesc;//最低使用积分描述

    public String getItemPriceDesc() {
        return itemPriceDesc;
    }

    public void setItemPriceDesc(String itemPriceDesc) {
        this.itemPriceDesc = itemPriceDesc;
    }

    public boolean isBindChilden() {
        return isBindChilden;
    }

    public void setBindChilden(boolean bindChilden) {
        isBindChilden = bindChilden;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public long getBindId() {
        return bindId;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }

    public boolean isFirstBind() {
        return isFirstBind;
    }

    public void setFirstBind(boolean firstBind) {
        isFirstBind = firstBind;
    }

    public boolean isBindProject() {
        return isBindProject;
    }

    public void setBindProject(boolean bindProject) {
        isBindProject = bindProject;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public List<ProductListBean> getCombineList() {
        return combineList;
    }

    public void setCombineList(List<ProductListBean> combineList) {
        this.combineList = combineList;
    }

    public long getScoreFee() {
        return scoreFee;
    }

    public void setScoreFee(long scoreFee) {
        this.scoreFee = scoreFee;
    }

    public String getFormatScoreFee() {
        return formatScoreFee;
    }

    public void setFormatScoreFee(String formatScoreFee) {
        this.formatScoreFee = formatScoreFee;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemTypeDesc() {
        return itemTypeDesc;
    }

    public void setItemTypeDesc(String itemTypeDesc) {
        this.itemTypeDesc = itemTypeDesc;
    }

    public long getProductPromotionPrice() {
        return productPromotionPrice;
    }

    public void setProductPromotionPrice(long productPromotionPrice) {
        this.productPromotionPrice = productPromotionPrice;
    }

    public String getFormatProductPromotionPrice() {
        return formatProductPromotionPrice;
    }

    public void setFormatProductPromotionPrice(String formatProductPromotionPrice) {
        this.formatProductPromotionPrice = formatProductPromotionPrice;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public int getRefundedProductAmount() {
        return refundedProductAmount;
    }

    public void setRefundedProductAmount(int refundedProductAmount) {
        this.refundedProductAmount = refundedProductAmount;
    }

    public int getAvailableProductAmount() {
        return availableProductAmount;
    }

    public void setAvailableProductAmount(int availableProductAmount) {
        this.availableProductAmount = availableProductAmount;
    }

    public String getFormatProductPrice() {
        return formatProductPrice;
    }

    public void setFormatProductPrice(String formatProductPrice) {
        this.formatProductPrice = formatProductPrice;
    }

    public long getTradeId() {
        return tradeId;
    }

    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public void setProductPicture(String productPicture) {
        this.productPicture = productPicture;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference are visible
     * in this row.
     */
    public List<ProductCommandListBean> getProductCommandList() {
        return productCommandList;
    }

    public void setProductCommandList(List<ProductCommandListBean> productCommandList) {
        this.productCommandList = productCommandList;
    }

    public int getProductPaymentPrice() {
        return productPaymentPrice;
    }

    public void setProductPaymentPrice(int productPaymentPrice) {
        this.productPaymentPrice = productPaymentPrice;
    }

    public String getOrmatProductPaymentPrice() {
        return ormatProductPaymentPrice;
    }

    public void setOrmatProductPaymentPrice(String ormatProductPaymentPrice) {
        this.ormatProductPaymentPrice = ormatProductPaymentPrice;
    }

    public String getFormatProductPaymentPrice() {
        return formatProductPaymentPrice;
    }

    public void setFormatProductPaymentPrice(String formatProductPaymentPrice) {
        this.formatProductPaymentPrice = formatProductPaymentPrice;
    }

    public String getProductWeight() {
        return productWeight;
    }

    public void setProductWeight(String productWeight) {
        this.productWeight = productWeight;
    }

    public int getMesureAttr() {
        return mesureAttr;
    }

    public void setMesureAttr(int mesureAttr) {
        this.mesureAttr = mesureAttr;
    }

    public int getIsWeighing() {
        return isWeighing;
    }

    public void setIsWeighing(int isWeighing) {
        this.isWeighing = isWeighing;
    }

    public String getWeighingCode() {
        return weighingCode;
    }

    public void setWeighingCode(String weighingCode) {
        this.weighingCode = weighingCode;
    }

    public int getWeight() {
        return weight;
    }

    public String getFormatWeight() {
        return formatWeight;
    }

    public void setFormatWeight(String formatWeight) {
        this.formatWeight = formatWeight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Must stay Serializable because productCommandList holds these entries; serializing a
     * ProductListBean whose list holds a non-serializable element throws NotSerializableException.
     * text and type are plain strings and are not parsed here.
     */
    public static class ProductCommandListBean implements Serializable {
        private String text;
        private String type;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
