/*
 * Carries a popup image block whose content sits entirely in config: the image address plus its
 * width and height. data is typed as plain Object, so no structure is declared for it.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;

/**
 * Popup image with its size in px.
 */
public class CmsModel60009 extends CmsModel {
    private PopupConfig config;
    private Object data;

    public PopupConfig getConfig() {
        return config;
    }

    public void setConfig(PopupConfig config) {
        this.config = config;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public static class PopupConfig {
        private String image;
        /**
         * Width and height are kept as strings, so callers must parse them into numbers before
         * sizing a view; a missing value stays null.
         */
        private String width;
        private String height;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }
}
