/*
 * Holds one product line as a plain data bean. Amounts, prices and weights are kept both as raw
 * values and as separate preformatted strings, and this class never derives one from another.
 * Bindings between products are kept as flags plus a bind id, and combined products nest further
 * ProductListBean entries in combineList. Every field starts at its Java default, with zero, false
 * or null until a setter runs. Getters return the stored object itself, so a list taken from a
 * getter and then changed also changes this bean.
 */
package com.quarinex.freshlegend.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization writes every non-transient field, including the
 * contents of both lists; every element stored in them must be serializable as well.
 */
public class ProductListBean implements Serializable {
    private String productId;
    private String productPicture;
    private String productName;
    /**
     * Holds the payment price as an int, whereas productPrice is a String and
     * productPromotionPrice and scoreFee are longs. Keep each field's own type when mapping or
     * comparing, since int arithmetic overflows at values a long still holds.
     */
    private int productPaymentPrice;
    /**
     * productAmount is a String while refundedProductAmount and availableProductAmount are ints,
     * so comparing them needs productAmount parsed first.
     */
    private String productAmount;
    private int refundedProductAmount;
    private int availableProductAmount;
    /**
     * Weight is held three ways, as the int weight and the Strings productWeight and formatWeight,
     * and none of them is updated when another changes.
     */
    private int weight;
    private String productUnit;
    private String specification;
    private long tradeId;
    /**
     * ormatProductPaymentPrice and formatProductPaymentPrice are separate fields with separate
     * accessors, so setting one leaves the other unchanged.
     */
    private String ormatProductPaymentPrice;
    private String formatProductPrice;
    private String productPrice;
    private String formatProductPaymentPrice;
    private String productWeight;
    private int mesureAttr;
    private String weighingCode;
    private int isWeighing;
    /**
     * Null until set, so code reading getProductCommandList() must handle null as well as an empty
     * list.
     */
    private List<ProductCommandListBean> productCommandList;
    private String score;
    private long scoreFee;
    private String formatWeight;
    private String formatScoreFee;
    private String formatProductPromotionPrice;
    private long productPromotionPrice;
    /**
     * itemType and productType are independent ints, and itemTypeDesc is not computed from
     * itemType anywhere in this class.
     */
    private int itemType;// 商品类型
    private String itemTypeDesc;
    /**
     * The accessors drop the field's is prefix, as isBindChilden() and setBindChilden(), so names
     * taken from accessors differ from the field name.
     */
    private boolean isBindChilden;
    /**
     * bindId, isFirstBind, isBindProject and isLast are plain values; nothing in this class keeps
     * them consistent with each other or with combineList.
     */
    private long bindId;
    private boolean isFirstBind;// 主商品
    private boolean isBindProject;// 是否绑定项目
    private boolean isLast;
    /**
     * Nests beans of this same type, so serialization walks the whole tree and each nested entry
     * may hold its own combineList. It stays null until set.
     */
    private List<ProductListBean> combineList;// 集合商品
    private int productType;// 商品类型
    private String itemPriceDesc;// 价格显示中文描述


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

    /**
     * Returns the stored list itself rather than a copy.
     */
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

    /**
     * Starts false on every new instance and is not transient, so it is serialized together with
     * the other fields.
     */
    private boolean ischeck = false;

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
     * Returns the stored list itself, so adding to it changes this bean directly.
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
     * Being static, it holds no reference to an enclosing ProductListBean, so serializing an entry
     * writes only its own two fields. Both of its Strings stay null until set.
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
