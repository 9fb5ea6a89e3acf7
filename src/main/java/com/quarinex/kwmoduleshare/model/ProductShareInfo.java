/*
 * Carries the product details a share screen needs and moves them across a router Bundle. toBundle
 * writes each field under a fixed key, and fromBundle reads the same keys back into a new
 * instance, so the two methods must change together. parse is the RouterParams entry point and
 * simply delegates to fromBundle. Several Bundle keys differ from the field names: music is stored
 * as "isMusic", school as "isSchool", scenic as "isScenic", schoolCategory as "category" and
 * schoolScore as "score".
 */
package com.quarinex.kwmoduleshare.model;

import android.os.Bundle;

import com.quarinex.component.router.RouterParams;

public class ProductShareInfo implements RouterParams {
    /**
     * Prices are kept as Strings, so no numeric formatting or rounding happens here.
     */
    private String price;//商品价格
    private String qrImgUrl;
    private String style;
    private String originPrice; //商品显示价格
    private boolean music;
    private boolean school;// 是否是带学校分类和学校分值的收藏
    private String schoolCategory;
    private float schoolScore;
    private String shareType;//分享的类型
    private String ruleType;//当前商品有没有活动，活动类型
    private int activityNum;//当前商品有多少个活动
    private boolean scenic;

    @Override
    public Object parse(Bundle parameter) {
        // Returns a fresh instance built from the Bundle; this object's own fields are left
        // unchanged.
        return fromBundle(parameter);
    }

    public boolean isScenic() {
        return scenic;
    }

    public void setScenic(boolean scenic) {
        this.scenic = scenic;
    }

    public boolean isSchool() {
        return school;
    }

    public void setSchool(boolean school) {
        this.school = school;
    }

    public String getSchoolCategory() {
        return schoolCategory;
    }

    public void setSchoolCategory(String schoolCategory) {
        this.schoolCategory = schoolCategory;
    }

    public float getSchoolScore() {
        return schoolScore;
    }

    public void setSchoolScore(float schoolScore) {
        this.schoolScore = schoolScore;
    }


    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getQrImgUrl() {
        return qrImgUrl;
    }

    public void setQrImgUrl(String qrImgUrl) {
        this.qrImgUrl = qrImgUrl;
    }

    public boolean isMusic() {
        return music;
    }

    public void setMusic(boolean music) {
        this.music = music;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    @Override
    public Bundle toBundle() {
        // Builds a new Bundle on each call; null String fields are written as keys mapped to null
        // rather than left out.
        Bundle bundle = new Bundle();
        bundle.putString("price", getPrice());
        bundle.putString("originPrice", getOriginPrice());
        bundle.putBoolean("isMusic", isMusic());
        bundle.putString("style", getStyle());
        bundle.putString("qrImgUrl", getQrImgUrl());
        bundle.putBoolean("isSchool", isSchool());
        bundle.putString("category", getSchoolCategory());
        bundle.putFloat("score", getSchoolScore());
        bundle.putString("ruleType", getRuleType());
        bundle.putInt("activityNum", getActivityNum());
        bundle.putString("shareType", getShareType());
        bundle.putBoolean("isScenic", isScenic());
        return bundle;
    }

    /**
     * b must be non-null, because the first getString call dereferences it.
     */
    public ProductShareInfo fromBundle(Bundle b) {
        // A key absent from the Bundle falls back to Android's defaults: null for Strings, false
        // for booleans, 0 for activityNum and 0.0f for the score. For example, a Bundle without
        // "isSchool" yields a non-school item with a 0.0f score.
        ProductShareInfo productShareInfo = new ProductShareInfo();
        productShareInfo.setPrice(b.getString("price"));
        productShareInfo.setOriginPrice(b.getString("originPrice"));
        productShareInfo.setMusic(b.getBoolean("isMusic"));
        productShareInfo.setStyle(b.getString("style"));
        productShareInfo.setQrImgUrl(b.getString("qrImgUrl"));
        productShareInfo.setSchool(b.getBoolean("isSchool"));
        productShareInfo.setSchoolCategory(b.getString("category"));
        productShareInfo.setSchoolScore(b.getFloat("score"));
        productShareInfo.setRuleType(b.getString("ruleType"));
        productShareInfo.setActivityNum(b.getInt("activityNum"));
        productShareInfo.setShareType(b.getString("shareType"));
        productShareInfo.setScenic(b.getBoolean("isScenic"));
        return productShareInfo;
    }
}
