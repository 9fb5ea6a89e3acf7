/*
 * Models one store-manager card: data names the store and its manager, while config says how the
 * card is drawn, from background and ratio to a colour and font size for each text line. The texts
 * fall into three groups, shop, owner and serve. The owner and serve groups each have a Cap
 * colour/size pair and a plain colour/size pair. The class does no checks or conversions, so every
 * default, parse and unit step is up to the view that reads it.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;

/**
 * Store manager card: the store and its manager (name, phone, position) and the card
 * style (background, ratio, font sizes in design px, colours, service hours "HH:mm").
 */
public class CmsModel60004 extends CmsModel {
    private Config config;
    /**
     * Null when the module arrives without data, so readers must check it before use.
     */
    private Data data;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Config {
        /**
         * bgImageN and bgColor are both kept, so a card can carry an image, a colour or both.
         * Which one shows is decided by the reader.
         */
        private String bgImageN;
        private String bgColor;
        /**
         * A float that stays 0 when unset; any size computed by dividing by it needs that case
         * handled.
         */
        private float ratio;
        private String icon;
        /**
         * serveStart and serveEnd are plain strings. Nothing here parses them or checks that the
         * start comes before the end.
         */
        private String serveStart;
        private String serveEnd;
        private String shopColor;
        /**
         * Each font size is an int that defaults to 0 when unset, while each colour is a string
         * left null. The two fields of a pair are independent, so one can be set without the
         * other.
         */
        private int shopFontSize;
        /**
         * ownerCapColor with ownerCapFontSize, and ownerColor with ownerFontSize, form the two
         * owner pairs; the serve fields below repeat that shape.
         */
        private String ownerCapColor;
        private int ownerCapFontSize;
        private String ownerColor;
        private int ownerFontSize;
        private String serveCapColor;
        private int serveCapFontSize;
        private String serveColor;
        private int serveFontSize;

        public String getBgImageN() {
            return bgImageN;
        }

        public void setBgImageN(String bgImageN) {
            this.bgImageN = bgImageN;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getServeStart() {
            return serveStart;
        }

        public void setServeStart(String serveStart) {
            this.serveStart = serveStart;
        }

        public String getServeEnd() {
            return serveEnd;
        }

        public void setServeEnd(String serveEnd) {
            this.serveEnd = serveEnd;
        }

        public String getShopColor() {
            return shopColor;
        }

        public void setShopColor(String shopColor) {
            this.shopColor = shopColor;
        }

        public int getShopFontSize() {
            return shopFontSize;
        }

        public void setShopFontSize(int shopFontSize) {
            this.shopFontSize = shopFontSize;
        }

        public String getOwnerCapColor() {
            return ownerCapColor;
        }

        public void setOwnerCapColor(String ownerCapColor) {
            this.ownerCapColor = ownerCapColor;
        }

        public int getOwnerCapFontSize() {
            return ownerCapFontSize;
        }

        public void setOwnerCapFontSize(int ownerCapFontSize) {
            this.ownerCapFontSize = ownerCapFontSize;
        }

        public String getOwnerColor() {
            return ownerColor;
        }

        public void setOwnerColor(String ownerColor) {
            this.ownerColor = ownerColor;
        }

        public int getOwnerFontSize() {
            return ownerFontSize;
        }

        public void setOwnerFontSize(int ownerFontSize) {
            this.ownerFontSize = ownerFontSize;
        }

        public String getServeCapColor() {
            return serveCapColor;
        }

        public void setServeCapColor(String serveCapColor) {
            this.serveCapColor = serveCapColor;
        }

        public int getServeCapFontSize() {
            return serveCapFontSize;
        }

        public void setServeCapFontSize(int serveCapFontSize) {
            this.serveCapFontSize = serveCapFontSize;
        }

        public String getServeColor() {
            return serveColor;
        }

        public void setServeColor(String serveColor) {
            this.serveColor = serveColor;
        }

        public int getServeFontSize() {
            return serveFontSize;
        }

        public void setServeFontSize(int serveFontSize) {
            this.serveFontSize = serveFontSize;
        }
    }

    public static class Data {
        /**
         * storeCode and storeName are independent strings, and nothing here ties one to the other.
         */
        private String storeCode;
        private String storeName;
        private String name;
        /**
         * Kept as a string, so leading zeros, a plus sign or spacing survive as received.
         */
        private String phone;
        /**
         * The coordinates are strings too. A reader that needs numbers must parse them and handle
         * null or blank text.
         */
        private String latitude;
        private String longitude;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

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
    }
}
