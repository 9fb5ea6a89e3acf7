package com.quarinex.component.view.banner;

/**
 * One page of a {@link BannerLayout}: the picture it shows.
 */
public interface BannerItem {
    String getImageUrl();
}
