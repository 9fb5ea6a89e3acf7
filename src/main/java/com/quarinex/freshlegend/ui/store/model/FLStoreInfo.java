/*
 * Holds the data of one row in the nearby pickup store list, with plain getters and setters for
 * store details, address, hours, fees and flags. Beyond the stored values, getDistanceMeter and
 * getTime build text from fields. supportDeliver is a mark that the list fragment sets when the
 * user's position lies inside the store's coverage area. The nested LinkBean describes that area
 * either as a centre point with a radius or as a list of polygon points, each point a PointBean
 * holding a latitude and a longitude. modelType tags the row with one of the BEAN_TYPE constants
 * and is normal by default.
 */
package com.quarinex.freshlegend.ui.store.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

// 附近自提点的一栏的数据
public class FLStoreInfo implements FLProguardBean {

    // 普通类型
    public static final int BEAN_TYPE_NORMAL = 1;
    // 信息类型
    public static final int BEAN_TYPE_INFO = 2;
    // 更多类型
    public static final int BEAN_TYPE_MORE = 3;


    // 是否是送货状态
    private boolean deliveryFlag;

    // 是否是市
    private String is_municipality;

    private String store_desc;
    // 距离
    private int distance;
    // 城市
    private int city;
    // 是否支持扫码功能
    private int support_scan_code;
    // 送货费用
    private int freight;
    // 纬度
    private String latitude;
    // 经度
    private String longitude;
    // 开业时间
    private String open_time;
    // 开业进度
    private String open_progress;
    // 省
    private int province;
    private int feature;
    // 支持自提
    private int is_fetch;
    // 有效性
    private String yn;
    // 店名
    private String store_name;
    // 行政区
    private String address_district;
    // 自主自营类型
    private int departmentNo;
    // 商铺类型
    private int entity;

    private String photo;//门店图片url

    private String area;//门店大小

    private String spell;//门店拼音
    private String contact_phone_01;//门店电话
    private String contact_phone_02;//门店电话

    private String address_province;//省
    private String address_city;//市
    private String address_street;//街道
    /**
     * An int, kept apart from the boolean deliveryFlag and from supportDeliver; nothing in this
     * class ties the three together.
     */
    private int is_delivery;//是否可以送货
    private String provinceId;//省id
    private int support_hm_flag;
    private int support_online_service;//是否支持在线客服
    private String store_code;//门店编码
    private String start_time;//开始时间
    private String end_time;//结束时间
    private String new_store;//是否新开
    /**
     * Its getter is isShowInfoIcon and its setter is setShowInfoIcon, so by bean naming the
     * property reads as showInfoIcon.
     */
    private boolean isShowInfoIcon;

    //模型类别
    private int modelType = BEAN_TYPE_NORMAL;

    /**
     * May be null, and the list fragment then lists the store without a coverage check. The shape
     * is given by the type together with point, radius or points.
     */
    private LinkBean link;//以哪种方式计算仓库覆盖

    private String infoText;

    private int store_id;

    private String addrId;

    private int freightThreshold;//免费配送费阈值

    private String district;//商圈

    public boolean isDeliveryFlag() {
        return deliveryFlag;
    }

    public void setDeliveryFlag(boolean deliveryFlag) {
        this.deliveryFlag = deliveryFlag;
    }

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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * An int. The list fragment compares String.valueOf of it with city code text, so a code with
     * leading zeros or spaces never matches.
     */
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

    public String getContact_phone_02() {
        return contact_phone_02;
    }

    public void setContact_phone_02(String contact_phone_02) {
        this.contact_phone_02 = contact_phone_02;
    }

    public String getContact_phone_01() {
        return contact_phone_01;
    }

    public void setContact_phone_01(String contact_phone_01) {
        this.contact_phone_01 = contact_phone_01;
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

    public int getSupport_hm_flag() {
        return support_hm_flag;
    }

    public void setSupport_hm_flag(int support_hm_flag) {
        this.support_hm_flag = support_hm_flag;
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
     * Defaults to false and is set to true only by the list fragment after a coverage check. It is
     * never reset, so an object checked twice keeps an earlier true.
     */
    private boolean supportDeliver;

    public boolean isSupportDeliver() {
        return supportDeliver;
    }

    public void setSupportDeliver(boolean supportDeliver) {
        this.supportDeliver = supportDeliver;
    }

    /**
     * Reads distance as metres. Any value below 500, including zero and negatives, gives <500m.
     * Otherwise the value is divided by 1000 and kept to one decimal, so 1234 gives 1.2km and 500
     * gives 0.5km. A new DecimalFormat is built on each call and follows the default locale, which
     * may print a comma as the decimal mark.
     */
    public String getDistanceMeter() {
        if (distance < 500) {
            return "<500m";
        } else {
            DecimalFormat format = new DecimalFormat("0.0");
            return format.format(distance / 1000f) + "km";
        }
    }

    /**
     * Joins the two times with a hyphen, so 08:00 and 22:00 give 08:00-22:00. A null end time
     * gives text ending in -null.
     */
    public String getTime() {
        return start_time + "-" + end_time;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public boolean isShowInfoIcon() {
        return isShowInfoIcon;
    }

    public void setShowInfoIcon(boolean showInfoIcon) {
        isShowInfoIcon = showInfoIcon;
    }

    /**
     * Meant to hold one of BEAN_TYPE_NORMAL, BEAN_TYPE_INFO or BEAN_TYPE_MORE, but the setter
     * accepts any int without checking.
     */
    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public LinkBean getLink() {
        return link;
    }

    public void setLink(LinkBean link) {
        this.link = link;
    }

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    /**
     * Coverage area of a store, Serializable like its PointBean. Only the fields for the chosen
     * shape are filled; the others keep their Java defaults of null or 0.
     */
    public static class LinkBean implements Serializable {

        /**
         * The list fragment matches the literal text polygon instead of TYPE_POLYGON. The two are
         * the same string, so changing only one of them would make them differ.
         */
        public static final String TYPE_CIRCLE = "circle"; //圆形
        public static final String TYPE_RECTANGLE = "rectangle";//矩形
        public static final String TYPE_POLYGON = "polygon";//多边形

        private String type;
        private PointBean point;
        /**
         * A float here, while StoreInfoData keeps its radius as a double. The list fragment passes
         * it to LocationManager.ptInCircle together with point.
         */
        private float radius;
        /**
         * Polygon vertices, used by the list fragment in the order given. A null list makes the
         * fragment show no store for that reply.
         */
        private List<PointBean> points;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public PointBean getPoint() {
            return point;
        }

        public void setPoint(PointBean point) {
            this.point = point;
        }

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public List<PointBean> getPoints() {
            return points;
        }

        public void setPoints(List<PointBean> points) {
            this.points = points;
        }

        /**
         * One coordinate pair. The list fragment builds each LatLng with lat first and lng second.
         */
        public static class PointBean implements Serializable {
            private double lat;
            private double lng;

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
