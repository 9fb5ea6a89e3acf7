/*
 * Holds site-level cashier data: a site id, a channel and a nested SiteDataModel. SiteDataModel
 * groups a recommendation list, two banners and an IM guide entry. The nested classes are plain
 * holders; only ImGuideModel adds a check, isValid, which reports whether both of its strings are
 * present.
 */
package com.quarinex.appcashier.model;

import android.text.TextUtils;

import java.util.List;

public class CashierSiteInfoModel {

    private int siteId;
    private String channel;
    private SiteDataModel data;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public SiteDataModel getData() {
        return data;
    }

    public void setData(SiteDataModel data) {
        this.data = data;
    }

    /**
     * Accessor names use underscores, such as getRight_rec for the field rightRec, so property
     * names and field names differ; keep both in mind when renaming either one.
     */
    public static class SiteDataModel {

        private List<RecommendItemModel> rightRec;
        /**
         * couponBanner and couponPopUp share the BannerModel type, so each carries only a picture
         * and a link.
         */
        private BannerModel couponBanner;
        private BannerModel couponPopUp;
        private ImGuideModel imGuideBanner;

        public List<RecommendItemModel> getRight_rec() {
            return rightRec;
        }

        public void setRight_rec(List<RecommendItemModel> rightRec) {
            this.rightRec = rightRec;
        }

        public BannerModel getCoupon_banner() {
            return couponBanner;
        }

        public void setCoupon_banner(BannerModel couponBanner) {
            this.couponBanner = couponBanner;
        }

        public BannerModel getCoupon_popUp() {
            return couponPopUp;
        }

        public void setCoupon_popUp(BannerModel couponPopUp) {
            this.couponPopUp = couponPopUp;
        }

        public ImGuideModel getIm_guide_banner() {
            return imGuideBanner;
        }

        public void setIm_guide_banner(ImGuideModel imGuideBanner) {
            this.imGuideBanner = imGuideBanner;
        }
    }

    public static class ImGuideModel {

        private String imGuideContent;
        private String imGuideLink;

        public String getIm_guide_content() {
            return imGuideContent;
        }

        public void setIm_guide_content(String imGuideContent) {
            this.imGuideContent = imGuideContent;
        }

        public String getIm_guide_link() {
            return imGuideLink;
        }

        public void setIm_guide_link(String imGuideLink) {
            this.imGuideLink = imGuideLink;
        }

        /**
         * True only when content and link are both non-null and non-empty; a null or empty value
         * in either one makes it false.
         */
        public boolean isValid(){
            return !TextUtils.isEmpty(imGuideContent) && !TextUtils.isEmpty(imGuideLink);
        }
    }

    /**
     * Used for both coupon slots of SiteDataModel; pic and link are free strings with no checks on
     * them.
     */
    public static class BannerModel {

        private String pic;
        private String link;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * One entry of the rightRec list: a title and a link, stored without validation.
     */
    public  static class RecommendItemModel{

        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
