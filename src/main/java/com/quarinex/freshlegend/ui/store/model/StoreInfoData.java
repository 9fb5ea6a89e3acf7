/*
 * A second plain holder of store data with getters and setters only, close to FLStoreInfo but not
 * the same. Here freight is a long, distance is text rather than an int, and deliveryFlag is an
 * int rather than a boolean. There is no supportDeliver, no modelType and no derived text. Its
 * nested StoreLinkBean holds a shape type, a double radius and a single centre point, with no
 * polygon point list, and neither nested class is Serializable.
 */
package com.quarinex.freshlegend.ui.store.model;

public class StoreInfoData {

    /**
     * An int, the same as in FLStoreInfo, so it compares with code text only after conversion.
     */
    private int city;
    private int support_scan_code;
    private String latitude;
    /**
     * A long here, unlike the int freight in FLStoreInfo, so copying a value across needs a
     * narrowing cast.
     */
    private long freight;
    private String longitude;
    private String open_time;
    private String open_progress;
    private int province;
    private String address_province;
    private int feature;
    private int is_fetch;
    private String yn;
    private String store_name;
    private String address_district;
    /**
     * Text as received, with no formatting step such as FLStoreInfo.getDistanceMeter.
     */
    private String distance;
    /**
     * An int flag here, while FLStoreInfo keeps deliveryFlag as a boolean.
     */
    private int deliveryFlag;
    private int store_id;
    private String store_code;
    private String area;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * These fields are declared after a getter and setter. Field order in Java does not change how
     * they are stored or accessed.
     */
    private String spell;
    private int freightThreshold;
    private String end_time;
    private String new_store;
    private String photo;
    private int is_delivery;
    private String provinceId;
    private String address_city;
    private int support_online_service;
    private String start_time;
    private String address_street;
    private String district;
    private String is_municipality;
    private String store_desc;

    /**
     * May be null, since nothing here sets a default. Only one centre point can be held, so
     * polygon coverage cannot be expressed.
     */
    private StoreLinkBean link;

    public String getIs_municipality() {
        return is_municipality;
    }

    public void setIs_municipality(String is_municipality) {
        this.is_municipality = is_municipality;
    }

    public String getStore_desc() {
        return store_desc;
    }

    public void setStore_desc(String store_desc) {
        this.store_desc = store_desc;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getSupport_scan_code() {
        return support_scan_code;
    }

    public void setSupport_scan_code(int support_scan_code) {
        this.support_scan_code = support_scan_code;
    }

    public long getFreight() {
        return freight;
    }

    public void setFreight(long freight) {
        this.freight = freight;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public StoreLinkBean getLink() {
        return link;
    }

    public void setLink(StoreLinkBean link) {
        this.link = link;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getOpen_progress() {
        return open_progress;
    }

    public void setOpen_progress(String open_progress) {
        this.open_progress = open_progress;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public String getAddress_province() {
        return address_province;
    }

    public void setAddress_province(String address_province) {
        this.address_province = address_province;
    }

    public int getFeature() {
        return feature;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    public int getIs_fetch() {
        return is_fetch;
    }

    public void setIs_fetch(int is_fetch) {
        this.is_fetch = is_fetch;
    }

    public String getYn() {
        return yn;
    }

    public void setYn(String yn) {
        this.yn = yn;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getAddress_district() {
        return address_district;
    }

    public void setAddress_district(String address_district) {
        this.address_district = address_district;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getDeliveryFlag() {
        return deliveryFlag;
    }

    public void setDeliveryFlag(int deliveryFlag) {
        this.deliveryFlag = deliveryFlag;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public int getFreightThreshold() {
        return freightThreshold;
    }

    public void setFreightThreshold(int freightThreshold) {
        this.freightThreshold = freightThreshold;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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

    public int getIs_delivery() {
        return is_delivery;
    }

    public void setIs_delivery(int is_delivery) {
        this.is_delivery = is_delivery;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getAddress_city() {
        return address_city;
    }

    public void setAddress_city(String address_city) {
        this.address_city = address_city;
    }

    public int getSupport_online_service() {
        return support_online_service;
    }

    public void setSupport_online_service(int support_online_service) {
        this.support_online_service = support_online_service;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getAddress_street() {
        return address_street;
    }

    public void setAddress_street(String address_street) {
        this.address_street = address_street;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Declared next to its accessors rather than with the other fields. This placement has no
     * effect on how the field is stored or accessed.
     */
    private int departmentNo;

    public int getDepartmentNo() {
        return departmentNo;
    }

    public void setDepartmentNo(int departmentNo) {
        this.departmentNo = departmentNo;
    }

    private int entity;

    public int getEntity() {
        return entity;
    }

    public void setEntity(int entity) {
        this.entity = entity;
    }

    /**
     * Coverage shape of a store: a type text, a radius and one centre point. Unlike
     * FLStoreInfo.LinkBean, it defines no type constants and no point list.
     */
    public static class StoreLinkBean {

        private String type;
        /**
         * A double, while FLStoreInfo.LinkBean keeps a float radius, so copying a value into that
         * class narrows it.
         */
        private double radius;
        private StorePointBean point;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public double getRadius() {
            return radius;
        }

        public void setRadius(double radius) {
            this.radius = radius;
        }

        public StorePointBean getPoint() {
            return point;
        }

        public void setPoint(StorePointBean point) {
            this.point = point;
        }

        /**
         * One coordinate pair declared with lng before lat. The two setters are independent, so
         * either value can be set alone.
         */
        public static class StorePointBean {

            private double lng;
            private double lat;

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }
        }
    }
}
