/*
 * Holds a product search response: a message plus content with filter titles, attribute groups and
 * a product list of count plus rows. Each SearchProduct carries SKU, price, stock and sales data
 * and an optional SearchPromotionInfo with its list of promotion marks. Two getters on
 * SearchProduct derive their results rather than return stored state. getPromotionNames rebuilds
 * its list from the first promotion mark on every call, and getPromotiontips substitutes an empty
 * list for null. MetaAttr groups MetaAttrItem values, whose sel flag holds selection state.
 */
package com.quarinex.freshlegend.ui.search.model;

import com.quarinex.freshlegend.model.base.FLSearchBaseBean;
import com.quarinex.freshlegend.ui.base.OrderedComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>描述：</b><br>搜索返回Bean
 *
 */
public class SearchResponseBean extends FLSearchBaseBean {

    /**
     * Null when the response carries no content, and nothing here guards against that, so readers
     * must check before calling getProducts or getMetaAttrs.
     */
    private SearchProductContent content;
    private String msg;

    public SearchProductContent getContent() {
        return content;
    }

    public void setContent(SearchProductContent content) {
        this.content = content;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * One promotion mark. Its pmmark text is what SearchProduct.getPromotionNames copies, and only
     * from the first mark in the list.
     */
    public static class SearchPromotionMark {
        private String pmmark;
        private String pmdesc;
        private String p1;

        public String getPmmark() {
            return pmmark;
        }

        public void setPmmark(String pmmark) {
            this.pmmark = pmmark;
        }

        public String getPmdesc() {
            return pmdesc;
        }

        public void setPmdesc(String pmdesc) {
            this.pmdesc = pmdesc;
        }

        public String getP1() {
            return p1;
        }

        public void setP1(String p1) {
            this.p1 = p1;
        }
    }

    /**
     * Promotion and presale data for one product. Prices and times are kept as strings, and
     * nothing in this class parses or compares them.
     */
    public static class SearchPromotionInfo {
        private String pmprice;
        private String vipprice;
        private String prePriceTheme; // 主题推广
        private String prePriceName;  //预售
        private String preMultiPrice;  //预售
        private String curTime;
        private String prePriceStartTime;


        public String getPmprice() {
            return pmprice;
        }

        public void setPmprice(String pmprice) {
            this.pmprice = pmprice;
        }

        public String getVipprice() {
            return vipprice;
        }

        public void setVipprice(String vipprice) {
            this.vipprice = vipprice;
        }

        public String getPrePriceTheme() {
            return prePriceTheme;
        }

        public void setPrePriceTheme(String prePriceTheme) {
            this.prePriceTheme = prePriceTheme;
        }

        public String getPrePriceName() {
            return prePriceName;
        }

        public void setPrePriceName(String prePriceName) {
            this.prePriceName = prePriceName;
        }

        public String getPreMultiPrice() {
            return preMultiPrice;
        }

        public void setPreMultiPrice(String preMultiPrice) {
            this.preMultiPrice = preMultiPrice;
        }

        public String getCurTime() {
            return curTime;
        }

        public void setCurTime(String curTime) {
            this.curTime = curTime;
        }

        public String getPrePriceStartTime() {
            return prePriceStartTime;
        }

        public void setPrePriceStartTime(String prePriceStartTime) {
            this.prePriceStartTime = prePriceStartTime;
        }

        /**
         * Returns the stored list itself, so changes to it are visible to getPromotionNames on the
         * owning product.
         */
        public List<SearchPromotionMark> getPminfo() {
            return pminfo;
        }

        public void setPminfo(List<SearchPromotionMark> pminfo) {
            this.pminfo = pminfo;
        }

        private List<SearchPromotionMark> pminfo;
    }

    /**
     * One product row. Because it extends OrderedComponent, it supplies a fixed order value
     * through computeOrder.
     */
    public static class SearchProduct extends OrderedComponent {
        private String serialId;

        /**
         * Returns the constant 4 for every product, whatever its fields hold.
         */
        @Override
        protected int computeOrder() {
            return 4;
        }

        public String getSerialId() {
            return serialId;
        }

        public void setSerialId(String serialId) {
            this.serialId = serialId;
        }

        public long getCartNum() {
            return cartNum;
        }

        public void setCartNum(long cartNum) {
            this.cartNum = cartNum;
        }

        /**
         * A long count that defaults to 0 when the response omits it.
         */
        private long cartNum;
        /**
         * Defaults to false when the response omits it.
         */
        private boolean hasStock;

        private SearchPromotionInfo promotion;
        private String skuPromotDesc; // sku推广描述
        private String saleLabelId;
        private String salesLabelUrl;
        private String areaSaleCount;
        private List<String> areaSaleCountsStr;
        private String vipprice;
        /**
         * An int flag that defaults to 0 when absent.
         */
        private int skuIsGlobal; // 是否跨境

        /**
         * A reusable buffer: getPromotionNames clears and refills it on each call, so its content
         * always reflects the current promotion.
         */
        private List<String> promotionNames;


        private String itemStock;
        private String areaPrice;
        private String skuCooperatorId; // 供货商ID
        private String skuAddTime;
        private String skuBrandId;
        private String skuBrandName;
        private String skuCategoryId;
        private String skuId;
        private String skuItemDetailUrl;
        private String skuPicCdnUrl;
        private String skuReferPrice;
        private String skuState;
        private String skuTitle;
        private String skuUpdateTime;
        private int skuCommentNum; // 评论数
        private List<String> vecCommodityMsgAreaPosStr; //专区营销类型数组
        private List<String> promotiontips; //三级描述
        private String currentPageIndex;

        public boolean isHasStock() {
            return hasStock;
        }

        public void setHasStock(boolean hasStock) {
            this.hasStock = hasStock;
        }

        public SearchPromotionInfo getPromotion() {
            return promotion;
        }

        public void setPromotion(SearchPromotionInfo promotion) {
            this.promotion = promotion;
        }

        public String getSkuPromotDesc() {
            return skuPromotDesc;
        }

        public void setSkuPromotDesc(String skuPromotDesc) {
            this.skuPromotDesc = skuPromotDesc;
        }

        public String getSaleLabelId() {
            return saleLabelId;
        }

        public void setSaleLabelId(String saleLabelId) {
            this.saleLabelId = saleLabelId;
        }

        public String getSalesLabelUrl() {
            return salesLabelUrl;
        }

        public void setSalesLabelUrl(String salesLabelUrl) {
            this.salesLabelUrl = salesLabelUrl;
        }

        public String getSkuCooperatorId() {
            return skuCooperatorId;
        }

        public void setSkuCooperatorId(String skuCooperatorId) {
            this.skuCooperatorId = skuCooperatorId;
        }

        public int getSkuIsGlobal() {
            return skuIsGlobal;
        }

        public void setSkuIsGlobal(int skuIsGlobal) {
            this.skuIsGlobal = skuIsGlobal;
        }

        /**
         * Reuses the same list instance on every call and clears it first, so a caller that kept
         * an earlier result sees it change. A list passed to setPromotionNames is also emptied on
         * the next call. For example, with marks whose pmmark values are "A" and "B", it returns a
         * list containing only "A". With no promotion or an empty mark list, it returns an empty
         * list.
         */
        public List<String> getPromotionNames() {
            if (promotionNames == null) {
                promotionNames = new ArrayList<>();
            }
            promotionNames.clear();
            if (this.promotion != null) {
                if (this.promotion.getPminfo() != null && this.promotion.getPminfo().size() > 0) {
                    // Only the first mark is used; if its pmmark is null, a null element is added.
                    promotionNames.add(this.promotion.getPminfo().get(0).getPmmark());
                }
            }
            return promotionNames;
        }

        public void setPromotionNames(List<String> promotionNames) {
            // Normalizes null to an empty list, though the next getPromotionNames call replaces
            // the content anyway.
            this.promotionNames = promotionNames == null ? new ArrayList<String>() : promotionNames;
        }

        public String getAreaSaleCount() {
            return areaSaleCount;
        }

        public void setAreaSaleCount(String areaSaleCount) {
            this.areaSaleCount = areaSaleCount;
        }

        public List<String> getAreaSaleCountsStr() {
            return areaSaleCountsStr;
        }

        public void setAreaSaleCountsStr(List<String> areaSaleCountsStr) {
            this.areaSaleCountsStr = areaSaleCountsStr;
        }

        /**
         * Reads straight through promotion, so the product must have a promotion object before
         * this is called.
         */
        public String getItemPmPrice() {
            return promotion.getPmprice();
        }

        public String getVipprice() {
            return vipprice;
        }

        public void setVipprice(String vipprice) {
            this.vipprice = vipprice;
        }

        public String getItemStock() {
            return itemStock;
        }

        public void setItemStock(String itemStock) {
            this.itemStock = itemStock;
        }

        public String getAreaPrice() {
            return areaPrice;
        }

        public void setAreaPrice(String areaPrice) {
            this.areaPrice = areaPrice;
        }

        public String getSkuAddTime() {
            return skuAddTime;
        }

        public void setSkuAddTime(String skuAddTime) {
            this.skuAddTime = skuAddTime;
        }

        public String getSkuBrandId() {
            return skuBrandId;
        }

        public void setSkuBrandId(String skuBrandId) {
            this.skuBrandId = skuBrandId;
        }

        public String getSkuBrandName() {
            return skuBrandName;
        }

        public void setSkuBrandName(String skuBrandName) {
            this.skuBrandName = skuBrandName;
        }

        public String getSkuCategoryId() {
            return skuCategoryId;
        }

        public void setSkuCategoryId(String skuCategoryId) {
            this.skuCategoryId = skuCategoryId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuItemDetailUrl() {
            return skuItemDetailUrl;
        }

        public void setSkuItemDetailUrl(String skuItemDetailUrl) {
            this.skuItemDetailUrl = skuItemDetailUrl;
        }

        public String getSkuPicCdnUrl() {
            return skuPicCdnUrl;
        }

        public void setSkuPicCdnUrl(String skuPicCdnUrl) {
            this.skuPicCdnUrl = skuPicCdnUrl;
        }

        public String getSkuReferPrice() {
            return skuReferPrice;
        }

        public void setSkuReferPrice(String skuReferPrice) {
            this.skuReferPrice = skuReferPrice;
        }

        public String getSkuState() {
            return skuState;
        }

        public void setSkuState(String skuState) {
            this.skuState = skuState;
        }

        public String getSkuTitle() {
            return skuTitle;
        }

        public void setSkuTitle(String skuTitle) {
            this.skuTitle = skuTitle;
        }

        public String getSkuUpdateTime() {
            return skuUpdateTime;
        }

        public void setSkuUpdateTime(String skuUpdateTime) {
            this.skuUpdateTime = skuUpdateTime;
        }

        public List<String> getVecCommodityMsgAreaPosStr() {
            return vecCommodityMsgAreaPosStr;
        }

        public void setVecCommodityMsgAreaPosStr(List<String> vecCommodityMsgAreaPosStr) {
            this.vecCommodityMsgAreaPosStr = vecCommodityMsgAreaPosStr;
        }

        public int getSkuCommentNum() {
            return skuCommentNum;
        }

        public void setSkuCommentNum(int skuCommentNum) {
            this.skuCommentNum = skuCommentNum;
        }

        /**
         * Never returns null. When the field is null, a new empty list is returned but not stored,
         * so adding to it does not change the bean.
         */
        public List<String> getPromotiontips() {
            return promotiontips == null ? new ArrayList<String>() : promotiontips;
        }

        public void setPromotiontips(List<String> promotiontips) {
            // Normalizes null to an empty list, so after any setter call the getter returns the
            // stored instance.
            this.promotiontips = promotiontips == null ? new ArrayList<String>() : promotiontips;
        }

        public String getCurrentPageIndex() {
            return currentPageIndex;
        }

        public void setCurrentPageIndex(String currentPageIndex) {
            this.currentPageIndex = currentPageIndex;
        }
    }

    /**
     * Pairs an int count with the product rows; the count is stored as delivered, so it is not
     * derived from the size of rows.
     */
    public static class SearchProductList {

        private int count;
        private List<SearchProduct> rows;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<SearchProduct> getRows() {
            return rows;
        }

        public void setRows(List<SearchProduct> rows) {
            this.rows = rows;
        }
    }

    /**
     * One selectable attribute value. sel defaults to false and is the only field here that holds
     * selection state.
     */
    public static class MetaAttrItem {
        private String valueId;

        public String getValueId() {
            return valueId;
        }

        public void setValueId(String valueId) {
            this.valueId = valueId;
        }

        public String getValueName() {
            return valueName;
        }

        public void setValueName(String valueName) {
            this.valueName = valueName;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }

        private String valueName;
        private boolean sel;
    }

    /**
     * Groups the values of one property under its id and name. The fields are package-private, so
     * code in this package can also set them directly.
     */
    public static class MetaAttr {
        List<MetaAttrItem> metaAttItems;

        public List<MetaAttrItem> getMetaAttItems() {
            return metaAttItems;
        }

        public void setMetaAttItems(List<MetaAttrItem> metaAttItems) {
            this.metaAttItems = metaAttItems;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        String propertyId;
        String propertyName;

    }

    /**
     * Holds the filter titles, attribute groups and product list of a search; each is null when
     * absent from the response.
     */
    public static class SearchProductContent {
        private List<String> filterContent; // 筛选标题

        public List<String> getFilterContent() {
            return filterContent;
        }

        public void setFilterContent(List<String> filterContent) {
            this.filterContent = filterContent;
        }

        public List<MetaAttr> getMetaAttrs() {
            return metaAttrs;
        }

        public void setMetaAttrs(List<MetaAttr> metaAttrs) {
            this.metaAttrs = metaAttrs;
        }

        public SearchProductList getProducts() {
            return products;
        }

        public void setProducts(SearchProductList products) {
            this.products = products;
        }

        private List<MetaAttr> metaAttrs;
        private SearchProductList products;


    }


}
