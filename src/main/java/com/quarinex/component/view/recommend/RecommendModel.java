/*
 * Plain data holder for one recommended product. Every field is read and written through a getter
 * and setter pair. RecommendConsumer fills in position and msgid when it puts this model into a
 * list in place of a card the user dismissed.
 */
package com.quarinex.component.view.recommend;

import com.quarinex.component.base.ItemPlaceHolder;

import java.util.List;

/**
 * One recommended product (view type 17 in recommend lists). Prices are in fen.
 */
public class RecommendModel implements ItemPlaceHolder {

    private String skuid;
    private String skuname;
    private String picurl;
    /**
     * Selling price in fen, so 1990 means 19.90 yuan.
     */
    private int sellprice;
    /**
     * Market price in fen, the same unit as sellprice, so the two can be compared without
     * conversion.
     */
    private int marketprice;
    private String itemPriceName;
    /**
     * Null until it is set; the getter returns the stored list itself.
     */
    private List<String> ruleTypeDesc;
    private int cashbackFlag;
    private String video;
    private boolean isGlobal;
    private boolean isSelf;
    /**
     * Index of the card in its list. RecommendConsumer sets it to the slot this model replaces.
     */
    private int position;
    /**
     * RecommendConsumer copies this from the reply's msgid, so a replacement card carries the id
     * of the reply it came from.
     */
    private String msgid;

    @Override
    public int getOrder() {
        // The same value for every instance, whatever its fields hold.
        return 17;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getSkuname() {
        return skuname;
    }

    public void setSkuname(String skuname) {
        this.skuname = skuname;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getSellprice() {
        return sellprice;
    }

    public void setSellprice(int sellprice) {
        this.sellprice = sellprice;
    }

    public int getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(int marketprice) {
        this.marketprice = marketprice;
    }

    public String getItemPriceName() {
        return itemPriceName;
    }

    public void setItemPriceName(String itemPriceName) {
        this.itemPriceName = itemPriceName;
    }

    public List<String> getRuleTypeDesc() {
        return ruleTypeDesc;
    }

    public void setRuleTypeDesc(List<String> ruleTypeDesc) {
        this.ruleTypeDesc = ruleTypeDesc;
    }

    public int getCashbackFlag() {
        return cashbackFlag;
    }

    public void setCashbackFlag(int cashbackFlag) {
        this.cashbackFlag = cashbackFlag;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    /**
     * The setters drop the field's "is" prefix: setGlobal writes isGlobal, and setSelf writes
     * isSelf.
     */
    public void setGlobal(boolean global) {
        isGlobal = global;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
