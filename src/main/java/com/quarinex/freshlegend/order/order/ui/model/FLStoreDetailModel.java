/*
 * Describes one store as plain state: location and address text, opening and holiday hours,
 * delivery and pickup flags, freight figures, pre-opening progress with photos, facilities and a
 * link made of coordinate points. Every member is a getter or setter that reads or writes one
 * field with no check, conversion or default, so whatever a setter receives, null included, is
 * what the matching getter returns. Object fields read null and numeric fields read 0 until set,
 * so a store whose id was never set looks the same as one with id 0. The nested types are static
 * and can be built without an outer instance, then attached through the setters.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class FLStoreDetailModel implements FLProguardBean {

    private String platformSysNo;
    // 区分直辖市: 1-直辖市   0-非直辖市
    private String is_municipality;
    /**
     * An int flag, so it reads 0 when never set; nothing here limits it to particular values.
     */
    private int support_online_service;
    /**
     * Unlike province and district, which are text, city is an int and defaults to 0 when never
     * set.
     */
    private int city;
    /**
     * Numeric id, kept apart from the text store_code; nothing in this class ties the two
     * together.
     */
    private int store_id;
    private String province;
    private String store_code;
    /**
     * Opening hours stay as raw text; no time parsing or start-before-end check is done here, and
     * holiday hours sit in their own fields below.
     */
    private String start_time;
    private String end_time;
    /**
     * Delivery and pickup flags are text, unlike the int support_online_service, so callers
     * compare strings here rather than numbers.
     */
    private String is_delivery;
    private String is_fetch;
    private String district;
    /**
     * A long with no unit fixed by this class; it and freight are stored independently, so nothing
     * here works out whether an order reaches the threshold.
     */
    private long freightThreshold;
    private String store_name;
    private String spell;
    /**
     * The address_* fields are a second, text-only set beside province, city and district above;
     * no setter copies values from one set to the other.
     */
    private String address_province;
    private String address_city;
    private String address_district;
    private String address_street;
    /**
     * Coordinates are strings here while StorePoint holds doubles, so callers must parse these
     * before any numeric use, and a malformed value only fails at that point.
     */
    private String latitude;
    private String longitude;
    /**
     * Stored as given; nothing checks that it agrees with latitude and longitude.
     */
    private String geohash;
    /**
     * Holiday hours, kept apart from start_time and end_time and likewise never parsed here.
     */
    private String holidays_start_time;
    private String holidays_end_time;
    // 商店开业倒计时
    private String open_time;
    // 筹备中（进度）
    private String open_progress;
    private long freight;
    // 筹备中（图片）
    private List<ProgressPhoto> open_progress_photoList;
    /**
     * A text flag like is_delivery, so callers compare strings rather than a boolean.
     */
    private String new_store;

    private String photo;
    // 商店描述
    private String store_desc;
    private String feature;
    /**
     * Null until set; holds a type text and an ordered list of StorePoint coordinates.
     */
    private StoreLink link;
    private List<StoreFacility> facilitys;

    /**
     * Distance as text; this class neither computes it from the coordinates nor checks its format.
     */
    private String distance;
    private String dzInfo;
    private  String branchCode;
    private  String branchName;
    /**
     * Both departmentNo and entity are ints that read 0 when never set.
     */
    private int departmentNo;
    private int entity;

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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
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


    public StoreLink getLink() {
        return link;
    }

    public void setLink(StoreLink link) {
        this.link = link;
    }

    public String getHolidays_end_time() {
        return holidays_end_time;
    }

    public void setHolidays_end_time(String holidays_end_time) {
        this.holidays_end_time = holidays_end_time;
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

    public String getPlatformSysNo() {
        return platformSysNo;
    }

    public void setPlatformSysNo(String platformSysNo) {
        this.platformSysNo = platformSysNo;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress_province() {
        return address_province;
    }

    public void setAddress_province(String address_province) {
        this.address_province = address_province;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }


    public String getIs_fetch() {
        return is_fetch;
    }

    public void setIs_fetch(String is_fetch) {
        this.is_fetch = is_fetch;
    }

    public String getGeohash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getDzInfo() {
        return dzInfo;
    }

    public void setDzInfo(String dzInfo) {
        this.dzInfo = dzInfo;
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

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getHolidays_start_time() {
        return holidays_start_time;
    }

    public void setHolidays_start_time(String holidays_start_time) {
        this.holidays_start_time = holidays_start_time;
    }

    public long getFreightThreshold() {
        return freightThreshold;
    }

    public void setFreightThreshold(long freightThreshold) {
        this.freightThreshold = freightThreshold;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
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

    public String getIs_delivery() {
        return is_delivery;
    }

    public void setIs_delivery(String is_delivery) {
        this.is_delivery = is_delivery;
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

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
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

    public int getDepartmentNo() {
        return departmentNo;
    }

    public void setDepartmentNo(int departmentNo) {
        this.departmentNo = departmentNo;
    }

    public int getEntity() {
        return entity;
    }

    public void setEntity(int entity) {
        this.entity = entity;
    }

    /**
     * Returns the stored reference or null if it was never set, so check for null before
     * iterating.
     */
    public List<StoreFacility> getFacilitys() {
        return facilitys;
    }

    public void setFacilitys(List<StoreFacility> facilitys) {
        this.facilitys = facilitys;
    }

    public List<ProgressPhoto> getOpen_progress_photoList() {
        return open_progress_photoList;
    }

    public void setOpen_progress_photoList(List<ProgressPhoto> open_progress_photoList) {
        this.open_progress_photoList = open_progress_photoList;
    }

    /**
     * One entry of the pre-opening progress list, pairing a progress text with an image reference.
     */
    public static class ProgressPhoto {

        /**
         * The accessor pair is named get/setOpen_progress although this field is openProgress.
         */
        private String openProgress;
        private String image;

        public String getOpen_progress() {
            return openProgress;
        }

        public void setOpen_progress(String openProgress) {
            this.openProgress = openProgress;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * One facility entry, an image reference and a title, both plain text.
     */
    public static class StoreFacility {
        private String image;
        private String title;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A type text plus an ordered list of points; the list is null until set and stored by
     * reference.
     */
    public static class StoreLink {

        private String type;
        private List<StorePoint> points;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<StorePoint> getPoints() {
            return points;
        }

        public void setPoints(List<StorePoint> points) {
            this.points = points;
        }

        /**
         * One coordinate pair as doubles; when unset both read 0.0, so an unset point looks like
         * lng 0, lat 0 rather than missing.
         */
        public static class StorePoint {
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
