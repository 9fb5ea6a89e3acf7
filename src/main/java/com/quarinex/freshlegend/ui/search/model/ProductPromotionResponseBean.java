/*
 * Carries a promotion lookup result: error text plus a data object listing, per SKU, the promotion
 * price, VIP price and promotion marks. getPromotionStr on each item turns its marks into display
 * labels. It splits "|"-joined marks into separate labels and keeps at most the first two.
 */
package com.quarinex.freshlegend.ui.search.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductPromotionResponseBean implements Serializable {

    /**
     * Both error fields start as empty strings rather than null, so a response that omits them
     * still reads as "".
     */
    private String errno = "";
    private String errmsg = "";

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public ProductPromotionData getData() {
        return data;
    }

    public void setData(ProductPromotionData data) {
        this.data = data;
    }

    private ProductPromotionData data;

    public static class ProductPromotionMark {
        private String pmmark;
        private String pmdesc;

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
    }

    public static class ProductPromotionItem {
        private String pmprice;
        private String vipprice;
        private String sku;
        private List<ProductPromotionMark> pminfo;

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

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public List<ProductPromotionMark> getPminfo() {
            return pminfo;
        }

        public void setPminfo(List<ProductPromotionMark> pminfo) {
            this.pminfo = pminfo;
        }

        /**
         * Never returns null: with no marks the list is empty, and with more than two labels only
         * the first two are kept.
         */
        public List<String> getPromotionStr() {
            List<String> promotionMarkList = new ArrayList<>();
            if (pminfo != null) {
                for (ProductPromotionMark mark : pminfo) {
                    // Marks whose pmmark is null or empty add nothing.
                    if (!TextUtils.isEmpty(mark.getPmmark())) {
                        if (mark.getPmmark().contains("|")) {
                            // The bar is escaped because split takes a regular expression, where a
                            // bare "|" means alternation. For marks "A|B" and "C", the list
                            // becomes A, B, C and the method returns A, B. Java's split keeps
                            // empty middle pieces ("A||B" gives A, "", B) but drops trailing ones.
                            String[] array = mark.getPmmark().split("\\|");
                            for (String item : array) {
                                promotionMarkList.add(item);
                            }
                        } else {
                            promotionMarkList.add(mark.getPmmark());
                        }

                    }
                }
            }
            // subList returns a view backed by this freshly built local list, so no state is
            // shared with the bean between calls.
            return promotionMarkList.size() > 2 ? promotionMarkList.subList(0, 2) : promotionMarkList;
        }

    }

    public static class ProductPromotionData {
        private List<ProductPromotionItem> itemlist;

        public List<ProductPromotionItem> getItemlist() {
            return itemlist;
        }

        public void setItemlist(List<ProductPromotionItem> itemlist) {
            this.itemlist = itemlist;
        }

    }
}
