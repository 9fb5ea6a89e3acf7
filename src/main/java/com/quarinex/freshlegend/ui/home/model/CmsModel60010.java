/*
 * Carries a popup dialog block whose content sits in data, a single image with its tap link;
 * config is typed as plain Object and declares no settings.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;

/**
 * Popup dialog: one image that opens link when tapped.
 */
public class CmsModel60010 extends CmsModel {
    private Object config;
    private PopScreenData data;

    public Object getConfig() {
        return config;
    }

    public void setConfig(Object config) {
        this.config = config;
    }

    public PopScreenData getData() {
        return data;
    }

    public void setData(PopScreenData data) {
        this.data = data;
    }

    /**
     * Holds one image per dialog: data is a single object, not a list, so there is no field for a
     * second image.
     */
    public static class PopScreenData {
        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
