/*
 * Delivery details for a product: a support flag, a charge and two lists, one of time-slot groups
 * and one of address strings. Both lists start empty, so their getters return non-null unless a
 * setter was given null. Each DeliveryTimeSlot pairs a key with a list of string lists. Nothing
 * here validates or combines the values; readers interpret them.
 */
package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

import java.util.ArrayList;

public class ProductLimitDelivery implements KidProguardBean {
    /**
     * Integer flag whose values are not defined in this class; it reads 0 when absent.
     */
    private int is_support;
    /**
     * An int like the price fields elsewhere in this package; no unit is fixed here.
     */
    private int charge;//运费
    private ArrayList<DeliveryTimeSlot> alltimelist = new ArrayList<DeliveryTimeSlot>();//配送时间
    private ArrayList<String> addresslist =  new ArrayList<String>();//收货地址

    public int getIs_support() {
        return is_support;
    }

    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public ArrayList<DeliveryTimeSlot> getAlltimelist() {
        return alltimelist;
    }

    public void setAlltimelist(ArrayList<DeliveryTimeSlot> alltimelist) {
        this.alltimelist = alltimelist;
    }

    public ArrayList<String> getAddresslist() {
        return addresslist;
    }

    public void setAddresslist(ArrayList<String> addresslist) {
        this.addresslist = addresslist;
    }

    /**
     * Package-private static nested class. Code outside this package can receive the public
     * alltimelist, but cannot name DeliveryTimeSlot as a type.
     */
    static class DeliveryTimeSlot{
        /**
         * A list of lists: each inner list is a group of strings, and no inner size is enforced.
         */
        private ArrayList<ArrayList<String>> timelist = new ArrayList<ArrayList<String>>();// 配送时间
        /**
         * Held as a String, so it must be compared with "1" and "2", not the ints 1 and 2.
         */
        private String timekey;// 1: 今日达；2: 次日达

        public ArrayList<ArrayList<String>> getTimelist() {
            return timelist;
        }

        public void setTimelist(ArrayList<ArrayList<String>> timelist) {
            this.timelist = timelist;
        }

        public String getTimekey() {
            return timekey;
        }

        public void setTimekey(String timekey) {
            this.timekey = timekey;
        }
    }
}
