package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsBaseModel;

/**
 * CMS 4 store manager card. The manager and the store are fetched by the view itself
 * (getStore2Manager.do); the module only carries the container spacing in design px.
 */
public class Cms4Model31040 extends CmsBaseModel {
    private Style style;

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public static class Style {
        private Spacing container;

        public Spacing getContainer() {
            return container;
        }

        public void setContainer(Spacing container) {
            this.container = container;
        }

        public static class Spacing {
            private int marginTop;
            private int marginBottom;

            public int getMarginTop() {
                return marginTop;
            }

            public void setMarginTop(int marginTop) {
                this.marginTop = marginTop;
            }

            public int getMarginBottom() {
                return marginBottom;
            }

            public void setMarginBottom(int marginBottom) {
                this.marginBottom = marginBottom;
            }
        }
    }
}
