package com.quarinex.freshlegend.ui.home.model;

import java.util.List;

/**
 * The "interfaceConfig" of a tab's nav config (kwhome.json, sxreachstore.json): title holds the
 * title bar style of the tab.
 */
public class NavBar {
    private NavStyle title;

    public NavStyle getTitle() {
        return title;
    }

    public void setTitle(NavStyle title) {
        this.title = title;
    }

    /**
     * Colours (as "#RRGGBB" text) and images of a navigation bar, shared by the tab title bar
     * style and the launch config's home style.
     */
    public static class NavTheme {
        private String navColor;
        private String navBackgroundImage;
        private String navLineColor;
        private String navTextColor;
        private String navLocationImage;
        private String navArrowImage;

        public String getNavColor() {
            return navColor;
        }

        public void setNavColor(String navColor) {
            this.navColor = navColor;
        }

        public String getNavBackgroundImage() {
            return navBackgroundImage;
        }

        public void setNavBackgroundImage(String navBackgroundImage) {
            this.navBackgroundImage = navBackgroundImage;
        }

        public String getNavLineColor() {
            return navLineColor;
        }

        public void setNavLineColor(String navLineColor) {
            this.navLineColor = navLineColor;
        }

        public String getNavTextColor() {
            return navTextColor;
        }

        public void setNavTextColor(String navTextColor) {
            this.navTextColor = navTextColor;
        }

        public String getNavLocationImage() {
            return navLocationImage;
        }

        public void setNavLocationImage(String navLocationImage) {
            this.navLocationImage = navLocationImage;
        }

        public String getNavArrowImage() {
            return navArrowImage;
        }

        public void setNavArrowImage(String navArrowImage) {
            this.navArrowImage = navArrowImage;
        }
    }

    /**
     * Title bar style: logo, colours (as "#RRGGBB" text), background image, location/arrow icons
     * beside the store name and up to three buttons on the right.
     */
    public static class NavStyle extends NavTheme {
        private Logo logo;
        private List<NavButton> navButtonList;

        public Logo getLogo() {
            return logo;
        }

        public void setLogo(Logo logo) {
            this.logo = logo;
        }

        public List<NavButton> getNavButtonList() {
            return navButtonList;
        }

        public void setNavButtonList(List<NavButton> navButtonList) {
            this.navButtonList = navButtonList;
        }

        public static class Logo {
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

        public static class NavButton extends Logo {
        }
    }
}
