/*
 * Describes a combined search response whose content holds a count and one rows object. That rows
 * object groups product, store and consultant lists, each with its own has-more flag. It reuses
 * SearchResponseBean.SearchProduct and SearchShopResponseBean.StoreItem as element types, so the
 * combined result carries the same item types as the product and store searches.
 */
package com.quarinex.freshlegend.ui.search.model;

import com.quarinex.freshlegend.model.base.FLSearchBaseBean;

import java.util.List;

/**
 * @desc 商品门店门店综合搜索bean
 */
public class SearchCompositeBean extends FLSearchBaseBean {

    private SearchCompositeContent content;

    public SearchCompositeContent getContent() {
        return content;
    }

    public void setContent(SearchCompositeContent content) {
        this.content = content;
    }

    /**
     * Wraps the count and the grouped lists; both are left as delivered, with no derivation here.
     */
    public static class SearchCompositeContent {

        private int count;
        private SearchCompositeRows rows;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public SearchCompositeRows getRows() {
            return rows;
        }

        public void setRows(SearchCompositeRows rows) {
            this.rows = rows;
        }

        /**
         * Holds one list and one boolean flag for each result kind; the flags default to false
         * when absent, and the lists stay null.
         */
        public static class SearchCompositeRows {
            private boolean hasMoreConsultantFlag;
            private boolean hasMoreProductFlag;
            private boolean hasMoreStoreFlag;
            /**
             * Declared with a wildcard element type, so readers get plain Object elements and must
             * cast them to whatever type they expect.
             */
            private List<?> consultantList;

            public boolean isHasMoreConsultantFlag() {
                return hasMoreConsultantFlag;
            }

            public void setHasMoreConsultantFlag(boolean hasMoreConsultantFlag) {
                this.hasMoreConsultantFlag = hasMoreConsultantFlag;
            }

            public boolean isHasMoreProductFlag() {
                return hasMoreProductFlag;
            }

            public void setHasMoreProductFlag(boolean hasMoreProductFlag) {
                this.hasMoreProductFlag = hasMoreProductFlag;
            }

            public boolean isHasMoreStoreFlag() {
                return hasMoreStoreFlag;
            }

            public void setHasMoreStoreFlag(boolean hasMoreStoreFlag) {
                this.hasMoreStoreFlag = hasMoreStoreFlag;
            }

            public List<?> getConsultantList() {
                return consultantList;
            }

            public void setConsultantList(List<?> consultantList) {
                this.consultantList = consultantList;
            }

            private List<SearchResponseBean.SearchProduct> productList;

            public List<SearchResponseBean.SearchProduct> getProductList() {
                return productList;
            }

            public void setProductList(List<SearchResponseBean.SearchProduct> productList) {
                this.productList = productList;
            }

            /**
             * Uses the same StoreItem type that the store-only search fragment lists, so a store
             * from either search has the same fields.
             */
            private List<SearchShopResponseBean.StoreItem> storeList;

            public List<SearchShopResponseBean.StoreItem> getStoreList() {
                return storeList;
            }

            public void setStoreList(List<SearchShopResponseBean.StoreItem> storeList) {
                this.storeList = storeList;
            }
        }
    }
}
