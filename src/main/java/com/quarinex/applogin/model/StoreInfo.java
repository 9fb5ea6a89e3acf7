/*
 * A Serializable record of one store: distance, name, code, photo, street address, opening times
 * and two integer flags. Each field has one getter and one setter. The accessor names keep the
 * fields' underscores, for example getStore_code.
 */
package com.quarinex.applogin.model;

import java.io.Serializable;

/**
 * 门店的信息
 */
public class StoreInfo implements Serializable {
    /**
     * An int with no unit stated here. It is 0 when unset.
     */
    private int distance;
    private String open_time;
    private String store_name;
    private String store_code;
    /**
     * A string rather than a boolean. This class does not interpret its values.
     */
    private String new_store;
    private String photo;
    /**
     * The start and end times are kept as strings next to open_time. This class does not parse
     * them or check them against each other.
     */
    private String start_time;
    private String end_time;
    private String address_street;
    /**
     * An int that defaults to 0. Its values are not interpreted here, and neither are entity's.
     */
    private int support_scan_code;
    private int entity;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getNew_store() {
        return new_store;
    }

    public void setNew_store(String new_store) {
        this.new_store = new_store;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAddress_street() {
        return address_street;
    }

    public void setAddress_street(String address_street) {
        this.address_street = address_street;
    }

    public int getSupport_scan_code() {
        return support_scan_code;
    }

    public void setSupport_scan_code(int support_scan_code) {
        this.support_scan_code = support_scan_code;
    }

    public int getEntity() {
        return entity;
    }

    public void setEntity(int entity) {
        this.entity = entity;
    }
}
