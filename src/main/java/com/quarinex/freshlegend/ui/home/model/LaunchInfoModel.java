/*
 * Models the launch config as data with two parts: interfaceConfig for colours, images, the home
 * navigation style and the new-member card, and config for switches kept as strings. HomeConfig
 * reuses the theme fields of NavBar.NavTheme and adds a logo whose type extends
 * NavBar.NavStyle.Logo. The launch file's home style and a tab's title bar therefore share field
 * names. Nothing is checked or defaulted here, and every level may be null.
 */
package com.quarinex.freshlegend.ui.home.model;

/**
 * Launch config (CMS launch.json, cached as "key_launch_info"): interface styling in
 * data.interfaceConfig and feature switches in data.config.
 */
public class LaunchInfoModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Each half may be null on its own, so readers must check each before going deeper.
         */
        private InterfaceConfigBean interfaceConfig;
        private ConfigBean config;

        public InterfaceConfigBean getInterfaceConfig() {
            return interfaceConfig;
        }

        public void setInterfaceConfig(InterfaceConfigBean interfaceConfig) {
            this.interfaceConfig = interfaceConfig;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        public static class InterfaceConfigBean {
            /**
             * Colour kept as text, so it must be parsed before use; a value that cannot be parsed
             * is not caught here.
             */
            private String mainColor;
            private String backImage;
            private String cartAddIcon;
            private HomeConfig home;
            private NewMemberCardBean newmembercard;

            public String getMainColor() {
                return mainColor;
            }

            public void setMainColor(String mainColor) {
                this.mainColor = mainColor;
            }

            public String getBackImage() {
                return backImage;
            }

            public void setBackImage(String backImage) {
                this.backImage = backImage;
            }

            public String getCartAddIcon() {
                return cartAddIcon;
            }

            public void setCartAddIcon(String cartAddIcon) {
                this.cartAddIcon = cartAddIcon;
            }

            public HomeConfig getHome() {
                return home;
            }

            public void setHome(HomeConfig home) {
                this.home = home;
            }

            public NewMemberCardBean getNewmembercard() {
                return newmembercard;
            }

            public void setNewmembercard(NewMemberCardBean newmembercard) {
                this.newmembercard = newmembercard;
            }

            /**
             * Navigation bar style of the home and store pages; colors are "#RRGGBB" strings.
             */
            public static class HomeConfig extends NavBar.NavTheme {
                /**
                 * Typed as LogoImage, a subclass of the title bar's Logo with no fields of its
                 * own, so it holds the same image and link.
                 */
                private LogoImage logo;

                public LogoImage getLogo() {
                    return logo;
                }

                public void setLogo(LogoImage logo) {
                    this.logo = logo;
                }

                public static class LogoImage extends NavBar.NavStyle.Logo {
                }
            }

            public static class NewMemberCardBean {
                /**
                 * The card's only setting is its background, which is null when the launch file
                 * has none.
                 */
                private BgImageBean bgImage;

                public BgImageBean getBgImage() {
                    return bgImage;
                }

                public void setBgImage(BgImageBean bgImage) {
                    this.bgImage = bgImage;
                }

                /**
                 * Card background; ratio is height / width.
                 */
                public static class BgImageBean {
                    private String image;
                    /**
                     * E.g. a card 1000 px wide with ratio 0.5 is 500 px tall; a double keeps
                     * fractions, and an unset 0 gives a height of 0.
                     */
                    private double ratio;

                    public String getImage() {
                        return image;
                    }

                    public void setImage(String image) {
                        this.image = image;
                    }

                    public double getRatio() {
                        return ratio;
                    }

                    public void setRatio(double ratio) {
                        this.ratio = ratio;
                    }
                }
            }
        }

        /**
         * Feature switches: "1" enables sharing; insideStoreRadius is the in-store distance.
         */
        public static class ConfigBean {
            /**
             * A string, so a distance such as "500" must be parsed before any comparison; its unit
             * is not stated here.
             */
            private String insideStoreRadius;
            /**
             * The switches are strings rather than booleans, so compare them with "1" as text; a
             * value such as "true", or null, does not equal it.
             */
            private String canShare;
            /**
             * A separate switch from canShare, read the same way.
             */
            private String canMiniPShare;

            public String getInsideStoreRadius() {
                return insideStoreRadius;
            }

            public void setInsideStoreRadius(String insideStoreRadius) {
                this.insideStoreRadius = insideStoreRadius;
            }

            public String getCanShare() {
                return canShare;
            }

            public void setCanShare(String canShare) {
                this.canShare = canShare;
            }

            public String getCanMiniPShare() {
                return canMiniPShare;
            }

            public void setCanMiniPShare(String canMiniPShare) {
                this.canMiniPShare = canMiniPShare;
            }
        }
    }
}
