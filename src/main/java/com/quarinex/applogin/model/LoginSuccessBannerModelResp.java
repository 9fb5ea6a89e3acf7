/*
 * A response holding a success-banner model: a general banner, separate banners for pregnant and
 * not-pregnant users, a pregnancy flag and two boolean switches. It does not extend RespModel, and
 * its only field is data. The model reports order 4 through ItemPlaceHolder, the highest of the
 * fixed order values in these models. Each BannerInfo is a link string and an image string.
 */
package com.quarinex.applogin.model;

import com.quarinex.component.base.ItemPlaceHolder;

import delegate.IKwRootViewDelegate;

public class LoginSuccessBannerModelResp implements IKwRootViewDelegate {

    private LoginSuccessBannerModel data;

    public LoginSuccessBannerModel getData() {
        return data;
    }

    public void setData(LoginSuccessBannerModel data) {
        this.data = data;
    }

    public static class LoginSuccessBannerModel implements ItemPlaceHolder, IKwRootViewDelegate {
        private BannerInfo banner;
        /**
         * The field keeps the is prefix, but the accessors are isPregnant and setPregnant, so
         * names taken from accessors ("pregnant") differ from the field name.
         */
        private boolean isPregnant;
        private boolean imswitch;
        private boolean wxswitch;

        private BannerInfo pregnantBanner;//孕期
        private BannerInfo notPregnantBanner;//宝妈
        public boolean isImswitch() {
            return imswitch;
        }

        public void setImswitch(boolean imswitch) {
            this.imswitch = imswitch;
        }

        public boolean isWxswitch() {
            return wxswitch;
        }

        public void setWxswitch(boolean wxswitch) {
            this.wxswitch = wxswitch;
        }

        /**
         * Nothing here picks among banner, pregnantBanner and notPregnantBanner by the pregnancy
         * flag.
         */
        public BannerInfo getBanner() {
            return banner;
        }

        public void setBanner(BannerInfo banner) {
            this.banner = banner;
        }

        public BannerInfo getPregnantBanner() {
            return pregnantBanner;
        }

        public void setPregnantBanner(BannerInfo pregnantBanner) {
            this.pregnantBanner = pregnantBanner;
        }

        public BannerInfo getNotPregnantBanner() {
            return notPregnantBanner;
        }

        public void setNotPregnantBanner(BannerInfo notPregnantBanner) {
            this.notPregnantBanner = notPregnantBanner;
        }

        public boolean isPregnant() {
            return isPregnant;
        }

        public void setPregnant(boolean pregnant) {
            // This assigns the field without "this." and works because the parameter is named
            // pregnant, not isPregnant.
            isPregnant = pregnant;
        }

        @Override
        public int getOrder() {
            // A constant 4.
            return 4;
        }

        public static class BannerInfo implements IKwRootViewDelegate {
            private String link;
            private String image;

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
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
