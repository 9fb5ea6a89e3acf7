/*
 * Plain string holder for one product line: logo, title, skuid, number and price are stored
 * exactly as set and returned unchanged, with no checks, defaults or conversion, so an unset field
 * reads as null.
 */
package com.quarinex.kidim.bi.kfc.modle;

/**
 * One product line of a local order.
 */
public class OrderLocalInfoModel {

    private String logo;
    private String title;
    private String skuid;
    /**
     * Kept as a String like price, so no numeric range or format is enforced here.
     */
    private String number;
    private String price;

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
