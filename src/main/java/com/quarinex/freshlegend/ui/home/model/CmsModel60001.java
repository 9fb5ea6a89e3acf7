package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;

/**
 * Home page head of the first CMS generation; it has no view of its own.
 */
public class CmsModel60001 extends CmsModel {
    private Config config;
    private Object data;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public static class Config {
        private String bgColor;

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }
    }
}
