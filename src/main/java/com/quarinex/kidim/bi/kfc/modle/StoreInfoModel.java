/*
 * Plain holder for a store's fields as strings, with the underscore names store_code, store_desc
 * and address_street carried into the getter and setter names. Values are stored and returned
 * unchanged, and StoreInfo extends this class with a distance.
 */
package com.quarinex.kidim.bi.kfc.modle;

/**
 * A store as the store list gives it.
 */
public class StoreInfoModel {

    /**
     * Every field starts null and stays so until its setter runs; there are no defaults.
     */
    private String city;
    private String photo;
    private String store_code;
    private String store_desc;
    private String address_street;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getStore_desc() {
        return store_desc;
    }

    public void setStore_desc(String store_desc) {
        this.store_desc = store_desc;
    }

    public String getAddress_street() {
        return address_street;
    }

    public void setAddress_street(String address_street) {
        this.address_street = address_street;
    }
}
