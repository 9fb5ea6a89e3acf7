/*
 * Plain holder for an order's fields as strings plus its list of OrderLocalInfoModel product
 * lines. Every setter stores its value unchanged and every getter returns it, with nothing checked
 * or derived, so an unset field reads as null.
 */
package com.quarinex.kidim.bi.kfc.modle;

import java.util.List;

/**
 * The order a chat was opened from.
 */
public class OrderLocalModel {

    private String bdealcode;
    private String dealcode;
    private String gentime;
    private String payment;
    /**
     * state and stateString are set independently, and likewise dealtype and dealtypeString;
     * nothing here keeps a code and its string in step, so whoever fills the model sets both.
     */
    private String state;
    private String stateString;
    private String dealtype;
    private String dealtypeString;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through getTradelist.
     */
    private List<OrderLocalInfoModel> tradelist;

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

    public List<OrderLocalInfoModel> getTradelist() {
        return tradelist;
    }

    public void setTradelist(List<OrderLocalInfoModel> tradelist) {
        this.tradelist = tradelist;
    }
}
