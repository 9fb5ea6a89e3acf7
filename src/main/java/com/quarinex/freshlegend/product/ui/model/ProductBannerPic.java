package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;
import com.quarinex.component.view.banner.BannerItem;

import java.io.Serializable;

/**
 * One picture of the detail banner (pic_list); its url is the banner image.
 */
public class ProductBannerPic implements KidProguardBean, BannerItem, Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getImageUrl() {
        return url;
    }
}
