package com.quarinex.component.view.banner;

/**
 * Click listener of banner pages, passed wherever an {@link OnBannerItemClickListener} is taken.
 */
public interface BannerItemClickListener<T> extends OnBannerItemClickListener<T> {
}
