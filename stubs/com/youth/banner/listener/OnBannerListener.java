// Stand-in for Banner 1.x (com.youth.banner, not on Maven Central): tap on a slide, 0-based position.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
