/*
 * Holds thirteen string fields of one order, each with a plain getter and setter. Nothing is
 * parsed, so numbers, times and states all stay text, and every field is null until set.
 */
package com.quarinex.kidim.bi.kfc.modle;

/**
 * An order as the order-detail reply gives it.
 */
public class OrderInfoModel {

    /**
     * bdealcode and dealcode are two separate codes, neither derived from the other here, so each
     * must be set on its own.
     */
    private String bdealcode;
    private String dealcode;
    private String logo;
    private String title;
    private String gentime;
    private String payment;
    /**
     * state and stateString are set independently, and nothing keeps the text in step with the
     * code, so changing one leaves the other unchanged; the same holds for dealtype and
     * dealtypeString.
     */
    private String state;
    private String stateString;
    private String dealtype;
    private String dealtypeString;
    private String skuid;
    /**
     * number and price are text, so parse them before multiplying, for example "2" and "9.90" give
     * 19.80 with BigDecimal, and handle null or empty values.
     */
    private String number;
    private String price;

    public String getBdealcode() {
        return bdealcode;
    }

    public void setBdealcode(String bdealcode) {
        this.bdealcode = bdealcode;
    }

    public String getDealcode() {
        return dealcode;
    }

    public void setDealcode(String dealcode) {
        this.dealcode = dealcode;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGentime() {
        return gentime;
    }

    public void setGentime(String gentime) {
        this.gentime = gentime;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    public String getDealtype() {
        return dealtype;
    }

    public void setDealtype(String dealtype) {
        this.dealtype = dealtype;
    }

    public String getDealtypeString() {
        return dealtypeString;
    }

    public void setDealtypeString(String dealtypeString) {
        this.dealtypeString = dealtypeString;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
