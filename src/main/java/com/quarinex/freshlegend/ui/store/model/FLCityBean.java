package com.quarinex.freshlegend.ui.store.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * One row of the city picker, also kept as JSON under "fl_city_model" for the chosen city. Title
 * rows carry an icon (picRes) and a heading in text; city rows carry the city name, code and the
 * number of stores as display text.
 */
public class FLCityBean implements FLProguardBean {
    private String text;
    private String cityCode;
    private String storeCount;
    private int picRes;
    private boolean title;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(String storeCount) {
        this.storeCount = storeCount;
    }

    public int getPicRes() {
        return picRes;
    }

    public void setPicRes(int picRes) {
        this.picRes = picRes;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }
}
