/*
 * Mutable holder of everything one share needs: texts, links, images, mini program fields, report
 * fields, plus image bytes and an extras Bundle. Gson with its Expose filter on reads and writes
 * only the annotated fields and skips imageBytes and extras. clone makes a shallow copy of the
 * fields but gives the copy its own extras Bundle.
 */
package com.quarinex.kwmoduleshare.model;

import android.os.Bundle;

import com.google.gson.annotations.Expose;

/**
 * What one share carries. The @Expose fields are what a poster page gets as JSON (see
 * ShareModule.ShareDataHandler); the image bytes and the extras bundle travel only in the entity.
 * userName/path/miniType are the WeChat mini program (original id, page path, 0 release), page +
 * scene the mini code drawn on a poster.
 */
public class ShareEntity implements Cloneable {
    /**
     * The poster shows it in its title view; null or empty hides that view.
     */
    @Expose
    private String title;
    @Expose
    private String content;
    /**
     * The poster encodes this into its QR code after ToastUtil.nullToEmpty.
     */
    @Expose
    private String link;
    @Expose
    private String icon;
    /**
     * Preferred over icon for the poster picture when it is non-empty.
     */
    @Expose
    private String bigIcon;
    /**
     * Shown on the poster; null or empty hides its text view.
     */
    @Expose
    private String promotion;
    /**
     * Shown on the poster in place of the "price" extra whenever it is non-empty.
     */
    @Expose
    private String subText;
    @Expose
    private String label;
    @Expose
    private String userName;
    @Expose
    private String path;
    /**
     * An int field, so it is 0 until set.
     */
    @Expose
    private int miniType;
    @Expose
    private String page;
    @Expose
    private String scene;
    @Expose
    private String linkType;
    @Expose
    private String linkId;
    @Expose
    private String token;
    @Expose
    private String objectId;
    /**
     * Also an int, 0 until set.
     */
    @Expose
    private int objectType;
    @Expose
    private String secondType;
    @Expose
    private String businessType;
    @Expose
    private String businessId;
    @Expose
    private String reportType;
    @Expose
    private String reportId;
    @Expose
    private String shareType;
    @Expose
    private String defaultTitle;
    @Expose
    private String defaultContent;
    @Expose
    private String originalLink;
    private byte[] imageBytes;
    /**
     * Read by the poster for the H5 flag and the "price" value; may be null, and those readers
     * then treat it as empty.
     */
    private Bundle extras;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMiniType() {
        return miniType;
    }

    public void setMiniType(int miniType) {
        this.miniType = miniType;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public String getSecondType() {
        return secondType;
    }

    public void setSecondType(String secondType) {
        this.secondType = secondType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public String getDefaultContent() {
        return defaultContent;
    }

    public void setDefaultContent(String defaultContent) {
        this.defaultContent = defaultContent;
    }

    public String getOriginalLink() {
        return originalLink;
    }

    public void setOriginalLink(String originalLink) {
        this.originalLink = originalLink;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public void setImageBytes(byte[] imageBytes) {
        // The array is kept as given, so later writes to it by the caller show up here.
        this.imageBytes = imageBytes;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        // Stored as given; clone is the path that copies it.
        this.extras = extras;
    }

    /**
     * A copy with its own extras bundle, so a panel can add flags without touching the caller's.
     */
    @Override
    public ShareEntity clone() throws CloneNotSupportedException {
        // super.clone copies every field as it is, so both entities share the same imageBytes
        // array and string references.
        ShareEntity entity = (ShareEntity) super.clone();
        // A null extras becomes an empty Bundle in the copy, so code using the copy can add flags
        // without a null check; new Bundle copies only the top-level mappings.
        entity.extras = extras == null ? new Bundle() : new Bundle(extras);
        return entity;
    }
}
