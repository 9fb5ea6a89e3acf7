/*
 * Holds a delivery address: an id, the recipient's name, two phone fields, province, city and
 * district, a street address with an extra line, and a region id, each with a getter and setter.
 * It implements Serializable as well as FLProguardBean, so a whole instance can be put into an
 * Intent or Bundle extra and read back.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.io.Serializable;

/**
 * The receive address of a home-delivery order; addrid -1 means none chosen yet.
 */
public class FLOrderReceiveAddressModel implements FLProguardBean, Serializable {
    /**
     * Starts at -1 rather than 0, so a newly built instance reads as having no chosen address. A
     * check for a selection must compare with -1, since 0 is not treated as empty.
     */
    private int addrid = -1;
    private String name;
    private String phone;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;
    private String additionaddress;
    /**
     * Kept as a String, unlike the int addrid; no parsing or checking happens in this class.
     */
    private String regionid;

    public int getAddrid() {
        return addrid;
    }

    public void setAddrid(int addrid) {
        this.addrid = addrid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdditionaddress() {
        return additionaddress;
    }

    public void setAdditionaddress(String additionaddress) {
        this.additionaddress = additionaddress;
    }

    public String getRegionid() {
        return regionid;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }
}
