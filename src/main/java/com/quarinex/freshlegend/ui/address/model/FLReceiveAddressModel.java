/*
 * Models one saved receiving address. To the order form's address fields it adds the type, default
 * flag, delivery flag, source, label, coordinates and two store references. The same object is
 * filled from the address service and read back from local storage. Flags are plain ints compared
 * with 1, and coordinates stay text until parsed.
 */
package com.quarinex.freshlegend.ui.address.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderReceiveAddressModel;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;

/**
 * One receiving address of the user, as the address service returns it and as it is kept under
 * "qzc_address_info". property 1 marks the default address; deliveryFlag 1 means the address lies
 * in the delivery area of storeData. pointx/pointy are longitude/latitude as text, regionid the
 * "province_city_district" codes.
 */
public class FLReceiveAddressModel extends FLOrderReceiveAddressModel {
    /**
     * The int fields start at 0 until the reply or a setter fills them.
     */
    private int addrtype;
    /**
     * Only 1 marks the default address; the 0 a new object starts with reads as not default.
     */
    private int property;
    /**
     * Only 1 means the address is inside storeData's delivery area; a fresh object's 0 reads as
     * outside.
     */
    private int deliveryFlag;
    private int addresssource;
    /**
     * The label text chosen for the address, e.g. 家; null when none was chosen.
     */
    private String label;
    /**
     * Longitude as text, paired with pointy as latitude; parse both before numeric use, and expect
     * null on an address without coordinates.
     */
    private String pointx;
    private String pointy;
    /**
     * The store delivering to this address; null until set, so check it before reading its fields.
     */
    private FLStoreData storeData;
    /**
     * A second store reference, set on its own; setting one of the two does not set the other.
     */
    private FLStoreInfo storeInfo;

    public FLReceiveAddressModel() {
        // -1 ("none chosen") is the order form's default; a stored address starts from 0
        setAddrid(0);
    }

    public int getAddrtype() {
        return addrtype;
    }

    public void setAddrtype(int addrtype) {
        this.addrtype = addrtype;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public int getDeliveryFlag() {
        return deliveryFlag;
    }

    public void setDeliveryFlag(int deliveryFlag) {
        this.deliveryFlag = deliveryFlag;
    }

    public int getAddresssource() {
        return addresssource;
    }

    public void setAddresssource(int addresssource) {
        this.addresssource = addresssource;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPointx() {
        return pointx;
    }

    public void setPointx(String pointx) {
        this.pointx = pointx;
    }

    public String getPointy() {
        return pointy;
    }

    public void setPointy(String pointy) {
        this.pointy = pointy;
    }

    public FLStoreData getStoreData() {
        return storeData;
    }

    /**
     * Changing the store leaves deliveryFlag as it was, so update both together.
     */
    public void setStoreData(FLStoreData storeData) {
        this.storeData = storeData;
    }

    public FLStoreInfo getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(FLStoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    /**
     * The store that delivers to this address; ids come as text.
     */
    public static class FLStoreData implements FLProguardBean {
        /**
         * store_code and store_id are separate strings; compare either with equals.
         */
        private String store_code;
        private String store_id;
        private String store_name;
        private String city;
        private String entity;
        private String address_street;
        private String photo;

        public String getStore_code() {
            return store_code;
        }

        public void setStore_code(String store_code) {
            this.store_code = store_code;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getEntity() {
            return entity;
        }

        public void setEntity(String entity) {
            this.entity = entity;
        }

        public String getAddress_street() {
            return address_street;
        }

        public void setAddress_street(String address_street) {
            this.address_street = address_street;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
