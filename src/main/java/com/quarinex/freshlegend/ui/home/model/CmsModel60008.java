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
        return data == null || data.isEmpty() || data.get(0).getProducts() == null || data.get(0).getProducts().isEmpty();
    }

    public static class GridConfig {
        private String bgImage;
        private String bgColor;
        private String cols;
        private int ratio;
        private String itemBgColor;
        private String titleFontSize;
        private String titleColor;
        private String subTitleFontSize;
        private String subTitleColor;
        private String priceUnitColor;
        private String priceColor;
        private String priceFontSize;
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

    public static class ProductGroup {
        private List<Product> products;

        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }

        public static class Product {
            private String name;
            private String picurl;
            private String link;
            private long skuid;
            private String category_id;
            private int stock_num;
            private String promoName_text;
            private String rowColumn;
            private long price;
            private long market_price;
            private long multiprice;
            private int type;
            private boolean last;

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
