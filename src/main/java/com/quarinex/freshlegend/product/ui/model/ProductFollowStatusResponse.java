/*
 * Follow-status response: the ProductBaseBean fields plus data, whose skus member is a list of
 * strings. data itself is null until set, while skus inside it starts as an empty list.
 */
package com.quarinex.freshlegend.product.ui.model;

import java.util.ArrayList;

public class ProductFollowStatusResponse extends ProductBaseBean {

    private FollowSkuData data;

    public FollowSkuData getData() {
        return data;
    }

    public void setData(FollowSkuData data) {
        this.data = data;
    }

    /**
     * Static nested class, so it needs no outer instance. skus is package-private, and its getter
     * returns the list itself rather than a copy.
     */
    public static class FollowSkuData {

        ArrayList<String> skus = new ArrayList<>();

        public ArrayList<String> getSkus() {
            return skus;
        }

        public void setSkus(ArrayList<String> skus) {
            this.skus = skus;
        }
    }
}
