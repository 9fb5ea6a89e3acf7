/*
 * Describes a product-pool block and decides whether it has anything to show. config extends the
 * product row's style with a column count and a ratio. data is a list of groups, and each group's
 * products add price, type and a last flag to the shared card fields. test() reads only the first
 * group, so products in later groups never make the block count as non-empty.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;
import java.util.List;

/**
 * Product pool: the first group's products as one or two columns with add-to-cart buttons.
 * Prices are in fen; type is the product type sent with add-to-cart. test() hides a pool without
 * products.
 */
public class CmsModel60008 extends CmsModel implements Condition {
    private GridConfig config;
    private List<ProductGroup> data;

    public GridConfig getConfig() {
        return config;
    }

    public void setConfig(GridConfig config) {
        this.config = config;
    }

    public List<ProductGroup> getData() {
        return data;
    }

    public void setData(List<ProductGroup> data) {
        this.data = data;
    }

    @Override
    public boolean test() {
        // The checks run left to right, so each null test guards the call after it; e.g. data =
        // [group with products = []] returns true, while [group with one product] returns false.
        return data == null || data.isEmpty() || data.get(0).getProducts() == null || data.get(0).getProducts().isEmpty();
    }

    /** The product row's style plus the column count ("1" or "2") and the card ratio. */
    public static class GridConfig extends CmsModel60014.CmsConfig {
        private String cols;
        /**
         * Held as an int, so a ratio here carries no fractional part.
         */
        private int ratio;

        public String getCols() {
            return cols;
        }

        public void setCols(String cols) {
            this.cols = cols;
        }

        public int getRatio() {
            return ratio;
        }

        public void setRatio(int ratio) {
            this.ratio = ratio;
        }
    }

    public static class ProductGroup {
        /**
         * May be null or empty; test() treats either case as an empty pool when this is the first
         * group.
         */
        private List<Product> products;

        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }

        public static class Product extends CmsModel60014.BaseProduct {
            /**
             * Amounts in fen held as long, e.g. 1990 means 19.90 yuan; the product row's items
             * hold the same price fields as int.
             */
            private long price;
            private long market_price;
            private long multiprice;
            private int type;
            private boolean last;

            public long getPrice() {
                return price;
            }

            public void setPrice(long price) {
                this.price = price;
            }

            public long getMarket_price() {
                return market_price;
            }

            public void setMarket_price(long market_price) {
                this.market_price = market_price;
            }

            public long getMultiprice() {
                return multiprice;
            }

            public void setMultiprice(long multiprice) {
                this.multiprice = multiprice;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public boolean isLast() {
                return last;
            }

            public void setLast(boolean last) {
                this.last = last;
            }
        }
    }
}
