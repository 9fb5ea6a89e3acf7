/*
 * Models the product-row block and supplies the pieces that other blocks reuse: CmsConfig, the
 * style of a row, and BaseProduct, the fields every product card has. config styles the whole row,
 * and data is a list of sections whose items add int prices in fen to the base fields. The product
 * pool's grid config extends CmsConfig and its product extends BaseProduct. CmsModel60015 inherits
 * this whole class unchanged, so adding or renaming a field here changes all three blocks. All
 * members are plain beans with no checks.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;
import java.util.List;

/**
 * Product row: the products of all sections side by side; prices in fen.
 */
public class CmsModel60014 extends CmsModel {
    /**
     * One style applies to every section and every product in the row.
     */
    private CmsConfig config;
    /**
     * Sections in order; each one holds its own product list, which may be null.
     */
    private List<ProductSection> data;

    public CmsConfig getConfig() {
        return config;
    }

    public void setConfig(CmsConfig config) {
        this.config = config;
    }

    public List<ProductSection> getData() {
        return data;
    }

    public void setData(List<ProductSection> data) {
        this.data = data;
    }

    /**
     * Every style value is a string, font sizes and icon sizes included, so a size such as "14"
     * must be parsed before use and a colour parsed from its text form.
     */
    public static class CmsConfig {
        private String bgImage;
        private String bgColor;
        private String itemBgColor;
        private String titleFontSize;
        private String titleColor;
        private String subTitleFontSize;
        private String subTitleColor;
        private String priceUnitColor;
        private String priceColor;
        private String priceFontSize;
        /**
         * Icon address, with its size as text in two separate fields; a missing width or height
         * stays null.
         */
        private String cartIcon;
        private String cartIconWidth;
        private String cartIconHeight;

        public String getBgImage() {
            return bgImage;
        }

        public void setBgImage(String bgImage) {
            this.bgImage = bgImage;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getItemBgColor() {
            return itemBgColor;
        }

        public void setItemBgColor(String itemBgColor) {
            this.itemBgColor = itemBgColor;
        }

        public String getTitleFontSize() {
            return titleFontSize;
        }

        public void setTitleFontSize(String titleFontSize) {
            this.titleFontSize = titleFontSize;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getSubTitleFontSize() {
            return subTitleFontSize;
        }

        public void setSubTitleFontSize(String subTitleFontSize) {
            this.subTitleFontSize = subTitleFontSize;
        }

        public String getSubTitleColor() {
            return subTitleColor;
        }

        public void setSubTitleColor(String subTitleColor) {
            this.subTitleColor = subTitleColor;
        }

        public String getPriceUnitColor() {
            return priceUnitColor;
        }

        public void setPriceUnitColor(String priceUnitColor) {
            this.priceUnitColor = priceUnitColor;
        }

        public String getPriceColor() {
            return priceColor;
        }

        public void setPriceColor(String priceColor) {
            this.priceColor = priceColor;
        }

        public String getPriceFontSize() {
            return priceFontSize;
        }

        public void setPriceFontSize(String priceFontSize) {
            this.priceFontSize = priceFontSize;
        }

        public String getCartIcon() {
            return cartIcon;
        }

        public void setCartIcon(String cartIcon) {
            this.cartIcon = cartIcon;
        }

        public String getCartIconWidth() {
            return cartIconWidth;
        }

        public void setCartIconWidth(String cartIconWidth) {
            this.cartIconWidth = cartIconWidth;
        }

        public String getCartIconHeight() {
            return cartIconHeight;
        }

        public void setCartIconHeight(String cartIconHeight) {
            this.cartIconHeight = cartIconHeight;
        }
    }

    public static class ProductSection {
        /**
         * May be null or empty; unlike the pool block, this class has no test() that drops the
         * block when products are missing.
         */
        private List<ProductItem> products;

        public List<ProductItem> getProducts() {
            return products;
        }

        public void setProducts(List<ProductItem> products) {
            this.products = products;
        }

        /**
         * Adds only prices to the base card fields; name, image, link, sku, category, stock and
         * promotion text come from BaseProduct.
         */
        public static class ProductItem extends BaseProduct {
            /**
             * Amounts in fen as int, e.g. 1990 shows as 19.90; an int holds at most 2147483647
             * fen, while the pool's products hold the same fields as long.
             */
            private int price;
            private int market_price;
            private int multiprice;

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getMarket_price() {
                return market_price;
            }

            public void setMarket_price(int market_price) {
                this.market_price = market_price;
            }

            public int getMultiprice() {
                return multiprice;
            }

            public void setMultiprice(int multiprice) {
                this.multiprice = multiprice;
            }
        }
    }

    /** Fields of a product card that CmsModel60008's product pool shares; prices are typed by each subclass. */
    public static class BaseProduct {
        private String name;
        private String picurl;
        private String link;
        /**
         * Held as long so sku ids beyond the int range still fit; the category id, by contrast, is
         * text.
         */
        private long skuid;
        private String category_id;
        /**
         * Stock count as int; it is zero when unset, by Java's default.
         */
        private int stock_num;
        private String promoName_text;
        /**
         * Kept per product as text, while the pool grid's column count lives in its config
         * instead.
         */
        private String rowColumn;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public long getSkuid() {
            return skuid;
        }

        public void setSkuid(long skuid) {
            this.skuid = skuid;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public int getStock_num() {
            return stock_num;
        }

        public void setStock_num(int stock_num) {
            this.stock_num = stock_num;
        }

        public String getPromoName_text() {
            return promoName_text;
        }

        public void setPromoName_text(String promoName_text) {
            this.promoName_text = promoName_text;
        }

        public String getRowColumn() {
            return rowColumn;
        }

        public void setRowColumn(String rowColumn) {
            this.rowColumn = rowColumn;
        }
    }
}
