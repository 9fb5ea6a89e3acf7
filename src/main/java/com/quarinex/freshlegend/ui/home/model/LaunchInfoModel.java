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
            public static class HomeConfig {
                private LogoImage logo;
                private String navColor;
                private String navBackgroundImage;
                private String navLineColor;
                private String navTextColor;
                private String navLocationImage;
                private String navArrowImage;

                public LogoImage getLogo() {
                    return logo;
                }

                public void setLogo(LogoImage logo) {
                    this.logo = logo;
                }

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

                public static class LogoImage {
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

            public static class NewMemberCardBean {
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
            private String insideStoreRadius;
            private String canShare;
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
