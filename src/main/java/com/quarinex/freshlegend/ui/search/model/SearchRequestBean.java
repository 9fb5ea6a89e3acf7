/*
 * Holds the parameters of a product search request, with paging and id defaults so a bean needs
 * only a keyword and any filters. It pages with rows (page size, 10) and start (row offset, 0).
 * For example, the third page of 10 rows needs start 20. Optional filters, sort entries, category
 * and label lists stay null until their setters run. SortInfo pairs a direction flag with a field
 * name, and SortKeys supplies the field names the code defines.
 */
package com.quarinex.freshlegend.ui.search.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * <b>描述：</b><br>搜索请求参数Bean
 *
 */
public class SearchRequestBean implements FLProguardBean {
    /**
     * The district id defaults to the string "1", while siteId and sceneId default to the int 1.
     */
    private String districtId = "1";

    private String storeId; // 门店ID

    /**
     * The default page size; a caller that changes rows must compute start with the same value, or
     * pages will overlap or skip rows.
     */
    private int rows = 10;
    private int sceneId = 1;
    private int siteId = 1;
    private int start = 0;
    /**
     * The user id defaults to the string "0" rather than null.
     */
    private String userId = "0";
    private String priceFilter;//搜索价格筛选
    private String operationModelFilter;
    private String address;
    /**
     * Boxed, so it can hold null if set that way; it starts as false.
     */
    private Boolean multiPriceClose = false ;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    private String couponId;    // 优惠券ID

    public List<String> getCategoryIds() {
        return categoryIds;
    }



    public Boolean getAllDeleteOptionFlag() {
        return allDeleteOptionFlag;
    }

    public void setAllDeleteOptionFlag(Boolean allDeleteOptionFlag) {
        this.allDeleteOptionFlag = allDeleteOptionFlag;
    }

    /**
     * Boxed and never given a default, so it stays null unless set.
     */
    private Boolean allDeleteOptionFlag;// 删除条件标志

    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    private List<String> categoryIds;

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public List<String> getSkuMetaAttrs() {
        return skuMetaAttrs;
    }

    public void setSkuMetaAttrs(List<String> skuMetaAttrs) {
        this.skuMetaAttrs = skuMetaAttrs;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<SortInfo> getSortInfos() {
        return sortInfos;
    }

    public void setSortInfos(List<SortInfo> sortInfos) {
        this.sortInfos = sortInfos;
    }

    public String getSkuCooperatorId() {
        return skuCooperatorId;
    }

    public Boolean getMultiPriceClose() {
        return multiPriceClose;
    }

    public void setMultiPriceClose(Boolean multiPriceClose) {
        this.multiPriceClose = multiPriceClose;
    }

    public String getPriceFilter() {
        return priceFilter;
    }

    public void setPriceFilter(String priceFilter) {
        this.priceFilter = priceFilter;
    }

    public String getOperationModelFilter() {
        return operationModelFilter;
    }

    public List<String> getSalesLabelIds() {
        return salesLabelIds;
    }

    public void setSalesLabelIds(List<String> salesLabelIds) {
        this.salesLabelIds = salesLabelIds;
    }

    public void setOperationModelFilter(String operationModelFilter) {
        this.operationModelFilter = operationModelFilter;
    }

    public void setAddress(String address) { this.address = address; }

    public void setSkuCooperatorId(String skuCooperatorId) {
        this.skuCooperatorId = skuCooperatorId;
    }

    private String keyStr; // 搜索关键字

    private List<String> salesLabelIds; // 标签筛选

    private List<String> skuMetaAttrs;// 搜索属性

    private String sourceId;

    private List<SortInfo> sortInfos;

    private String skuCooperatorId;// 供应商ID

    public String getAddress() {
        return "";
    }

    /**
     * One sort entry; a request can carry several in sortInfos, in list order.
     */
    public static class SortInfo {

        /**
         * Boxes the primitive flag into the Boolean field.
         */
        public SortInfo (boolean flag, String sortField) {
            this.flag = flag;
            this.sortField = sortField;
        }
        /**
         * Leaves both flag and sortField null until the setters run.
         */
        public SortInfo () {

        }
        private Boolean flag;
        private String sortField;

        public Boolean getFlag() {
            return flag;
        }

        public void setFlag(Boolean flag) {
            this.flag = flag;
        }

        public String getSortField() {
            return sortField;
        }

        public void setSortField(String sortField) {
            this.sortField = sortField;
        }
    }


    /**
     * Field names meant for SortInfo.sortField.
     */
    public interface SortKeys {
        String AREA_PRICE_SORT  = "areaPriceSort" ; // 门店价格排序
        String AREA_SALE_COUNT_TEMP  = "areaSaleCountTemp"; // 门店销量排序

    }
}
