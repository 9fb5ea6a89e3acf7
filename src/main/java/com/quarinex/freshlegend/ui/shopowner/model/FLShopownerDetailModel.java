/*
 * Data holder for a store-detail result made of two parts: StoreInfo with address, opening hours,
 * delivery, freight and facility data, and DzInfo with a name, phone, head picture and profile
 * tied to a store code and store name. Nearly every accessor passes its field straight through;
 * DzInfo.getName is the exception and never returns null. StoreInfo mostly exposes underscore
 * accessors such as getStore_name over camelCase fields, while DzInfo's accessors match their
 * field names, so a getter/setter-based mapper sees different naming in the two parts.
 */
package com.quarinex.freshlegend.ui.shopowner.model;

import android.text.TextUtils;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class FLShopownerDetailModel implements FLProguardBean {

    /**
     * Neither part is created here, so getStoreInfo and getDzInfo return null until the matching
     * setter runs and callers must check before reading nested fields.
     */
    private StoreInfo storeInfo;
    private DzInfo dzInfo;

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    public DzInfo getDzInfo() {
        return dzInfo;
    }

    public void setDzInfo(DzInfo dzInfo) {
        this.dzInfo = dzInfo;
    }

    /**
     * All twelve fields are Strings, including latitude, longitude, uid and id, so any numeric use
     * needs parsing by the caller and must handle null.
     */
    public static class DzInfo {

        /**
         * Coordinates are kept as text exactly as set; nothing here checks their range or format.
         */
        private String latitude;
        private String longitude;
        private String storeCode;
        private String storeName;
        private String phone;
        private String uid;
        private String code;
        private String achievementdept;
        private String headPicUrl;
        private String profile;
        private String name;
        private String id;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getAchievementdept() {
            return achievementdept;
        }

        public void setAchievementdept(String achievementdept) {
            this.achievementdept = achievementdept;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so this returns "" in either case: with
         * name null the result is "", with name "abc" it is "abc". Callers can display the result
         * without a null check, but they cannot tell an unset name from an empty one.
         */
        public String getName() {
            return TextUtils.isEmpty(name) ? "" : name;
        }

        /**
         * The setter stores null as given; only the getter substitutes the empty string.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Mixes int and String fields. supportHmFlag, supportOnlineService, departmentNo, entity,
     * distance, city, freight, province, storeId and freightThreshold are ints and read 0 when
     * unset. The flags isMunicipality, isDelivery and isFetch are Strings and read null when
     * unset.
     */
    public static class StoreInfo {

        private int supportHmFlag;
        private String addressCity;
        private int supportOnlineService;
        private String branchName;
        private String branchCode;
        private String startTime;
        private String addressStreet;
        private String district;
        private int departmentNo;
        private int entity;
        private String isMunicipality;
        private String photo;
        private String isDelivery;
        private String storeDesc;
        private int distance;
        /**
         * city and province are ints while addressCity and addressProvince hold text, so each has
         * two accessors: getCity returns the number and getAddress_city returns the string.
         */
        private int city;
        private int freight;
        private String latitude;
        private String link;
        private String holidaysEndTime;
        private String openTime;
        private int province;
        private String addressProvince;
        private String feature;
        private String isFetch;
        private String geohash;
        private String storeName;
        private String addressDistrict;
        private String longitude;
        /**
         * storeId is an int exposed as getStore_id, and storeCode is a String exposed as
         * getStore_code; the two are stored independently of each other.
         */
        private int storeId;
        private String storeCode;
        private String spell;
        private String holidaysStartTime;
        private String contactPhone02;
        private String contactPhone01;
        private int freightThreshold;
        private String endTime;
        private String openProgress;
        /**
         * openProgressPhotoList is a List<?>, so its elements come back as Object and the caller
         * must cast them.
         */
        private List<Facility> facilitys;
        private List<?> openProgressPhotoList;

        /**
         * The accessor name uses underscores while the field is isMunicipality, so a
         * getter/setter-based mapper reads and writes the property is_municipality, not the field
         * name; most accessors below follow the same pattern.
         */
        public String getIs_municipality() {
            return isMunicipality;
        }

        public void setIs_municipality(String is_municipality) {
            this.isMunicipality = is_municipality;
        }

        public String getStore_desc() {
            return storeDesc;
        }

        public void setStore_desc(String store_desc) {
            this.storeDesc = store_desc;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getCity() {
            return city;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public int getFreight() {
            return freight;
        }

        public void setFreight(int freight) {
            this.freight = freight;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getHolidays_end_time() {
            return holidaysEndTime;
        }

        public void setHolidays_end_time(String holidays_end_time) {
            this.holidaysEndTime = holidays_end_time;
        }

        public String getOpen_time() {
            return openTime;
        }

        public void setOpen_time(String open_time) {
            this.openTime = open_time;
        }

        public String getOpen_progress() {
            return openProgress;
        }

        public void setOpen_progress(String open_progress) {
            this.openProgress = open_progress;
        }

        public int getProvince() {
            return province;
        }

        public void setProvince(int province) {
            this.province = province;
        }

        public String getAddress_province() {
            return addressProvince;
        }

        public void setAddress_province(String address_province) {
            this.addressProvince = address_province;
        }

        public String getFeature() {
            return feature;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public String getIs_fetch() {
            return isFetch;
        }

        public void setIs_fetch(String is_fetch) {
            this.isFetch = is_fetch;
        }

        public String getGeohash() {
            return geohash;
        }

        public void setGeohash(String geohash) {
            this.geohash = geohash;
        }

        public String getStore_name() {
            return storeName;
        }

        public void setStore_name(String store_name) {
            this.storeName = store_name;
        }

        public String getAddress_district() {
            return addressDistrict;
        }

        public void setAddress_district(String address_district) {
            this.addressDistrict = address_district;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public int getStore_id() {
            return storeId;
        }

        public void setStore_id(int store_id) {
            this.storeId = store_id;
        }

        public String getStore_code() {
            return storeCode;
        }

        public void setStore_code(String store_code) {
            this.storeCode = store_code;
        }

        public String getSpell() {
            return spell;
        }

        public void setSpell(String spell) {
            this.spell = spell;
        }

        public String getHolidays_start_time() {
            return holidaysStartTime;
        }

        public void setHolidays_start_time(String holidays_start_time) {
            this.holidaysStartTime = holidays_start_time;
        }

        public String getContact_phone_02() {
            return contactPhone02;
        }

        public void setContact_phone_02(String contact_phone_02) {
            this.contactPhone02 = contact_phone_02;
        }

        public String getContact_phone_01() {
            return contactPhone01;
        }

        public void setContact_phone_01(String contact_phone_01) {
            this.contactPhone01 = contact_phone_01;
        }

        /**
         * getFreightThreshold, getBranchName, getBranchCode, getDistance and similar accessors
         * keep plain names, so their property names match their fields, unlike the underscore
         * accessors around them.
         */
        public int getFreightThreshold() {
            return freightThreshold;
        }

        public void setFreightThreshold(int freightThreshold) {
            this.freightThreshold = freightThreshold;
        }

        public String getEnd_time() {
            return endTime;
        }

        public void setEnd_time(String end_time) {
            this.endTime = end_time;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        /**
         * newStore is declared further down, after these accessors; Java allows this because field
         * order does not limit where members are used.
         */
        public String getNew_store() {
            return newStore;
        }

        public void setNew_store(String new_store) {
            this.newStore = new_store;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getIs_delivery() {
            return isDelivery;
        }

        public void setIs_delivery(String is_delivery) {
            this.isDelivery = is_delivery;
        }

        /**
         * Reached only through getNew_store and setNew_store, so its property name is new_store.
         */
        private String newStore;

        public int getSupport_hm_flag() {
            return supportHmFlag;
        }

        public void setSupport_hm_flag(int supportHmFlag) {
            this.supportHmFlag = supportHmFlag;
        }

        public String getAddress_city() {
            return addressCity;
        }

        public void setAddress_city(String addressCity) {
            this.addressCity = addressCity;
        }

        public int getSupport_online_service() {
            return supportOnlineService;
        }

        public void setSupport_online_service(int supportOnlineService) {
            this.supportOnlineService = supportOnlineService;
        }

        public String getBranchCode() {
            return branchCode;
        }

        public void setBranchCode(String branchCode) {
            this.branchCode = branchCode;
        }

        public String getStart_time() {
            return startTime;
        }

        public void setStart_time(String start_time) {
            this.startTime = start_time;
        }

        public String getAddress_street() {
            return addressStreet;
        }

        public void setAddress_street(String address_street) {
            this.addressStreet = address_street;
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
         * Returns the stored list itself, so any change a caller makes to it shows through this
         * object; it is null until setFacilitys runs.
         */
        public List<Facility> getFacilitys() {
            return facilitys;
        }

        public void setFacilitys(List<Facility> facilitys) {
            this.facilitys = facilitys;
        }

        public List<?> getOpen_progress_photoList() {
            return openProgressPhotoList;
        }

        public void setOpen_progress_photoList(List<?> open_progress_photoList) {
            this.openProgressPhotoList = open_progress_photoList;
        }

        /**
         * Static nested class, so instances exist without a StoreInfo; each holds an image string
         * and a title, both null until set.
         */
        public static class Facility {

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
    }
}
