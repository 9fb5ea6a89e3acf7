/*
 * Describes the fixed corner buttons: a config that holds only the corner, and a data part that
 * groups three entries for back to top, cart and user centre. The three entry classes have the
 * same shape, a visible flag with an image address. They are still separate types, so one cannot
 * be assigned to another's field. Nothing here checks that position is one of the two allowed
 * values.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;

/**
 * Fixed corner buttons: position "lb" or "rb", and the back-to-top, cart and user-centre
 * buttons, each shown when visible and given an image.
 */
public class CmsModel60013 extends CmsModel {
    private FixtureConfig config;
    private DefaultFixtureData data;

    public FixtureConfig getConfig() {
        return config;
    }

    public void setConfig(FixtureConfig config) {
        this.config = config;
    }

    public DefaultFixtureData getData() {
        return data;
    }

    public void setData(DefaultFixtureData data) {
        this.data = data;
    }

    public static class FixtureConfig {
        /**
         * Kept as text; a value other than "lb" or "rb", or null, passes through unchanged for the
         * reader to handle.
         */
        private String position;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }

    public static class DefaultFixtureData {
        /**
         * Any of the three entries may be null when absent, so callers must check each one before
         * reading visible or image.
         */
        private BackToTopEntry backToTop;
        private CartEntry cart;
        private UserCenterEntry userCenter;

        public BackToTopEntry getBackToTop() {
            return backToTop;
        }

        public void setBackToTop(BackToTopEntry backToTop) {
            this.backToTop = backToTop;
        }

        public CartEntry getCart() {
            return cart;
        }

        public void setCart(CartEntry cart) {
            this.cart = cart;
        }

        public UserCenterEntry getUserCenter() {
            return userCenter;
        }

        public void setUserCenter(UserCenterEntry userCenter) {
            this.userCenter = userCenter;
        }

        public static class BackToTopEntry {
            /**
             * When unset this keeps Java's default of false, so a button stays hidden unless the
             * source turns it on.
             */
            private boolean visible;
            private String image;

            public boolean isVisible() {
                return visible;
            }

            public void setVisible(boolean visible) {
                this.visible = visible;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }

        public static class CartEntry {
            /**
             * Same shape as the back-to-top entry; visible also defaults to false when unset.
             */
            private boolean visible;
            private String image;

            public boolean isVisible() {
                return visible;
            }

            public void setVisible(boolean visible) {
                this.visible = visible;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }

        public static class UserCenterEntry {
            /**
             * Same shape again, kept as its own type like the other two entries.
             */
            private boolean visible;
            private String image;

            public boolean isVisible() {
                return visible;
            }

            public void setVisible(boolean visible) {
                this.visible = visible;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
