/*
 * Carries a page's share settings as a serializable bean: a title, description, link, share image,
 * a separate image for the mini-program share, and a disable flag. Because it is Serializable, it
 * can go into an Intent or Bundle as it is.
 */
package com.quarinex.freshlegend.model;

import java.io.Serializable;

/**
 * Share settings of a CMS page ("share" object of its data).
 */
public class ShareInfo implements Serializable {
    private String title;
    private String desc;
    private String link;
    private String imgUrl;
    private String miniProgramImgUrl;
    /**
     * Defaults to false, so sharing counts as enabled unless the data sets the flag.
     */
    private boolean disable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMiniProgramImgUrl() {
        return miniProgramImgUrl;
    }

    public void setMiniProgramImgUrl(String miniProgramImgUrl) {
        this.miniProgramImgUrl = miniProgramImgUrl;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
