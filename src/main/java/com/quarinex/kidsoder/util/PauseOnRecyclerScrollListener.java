package com.quarinex.kidsoder.util;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarinex.freshlegend.util.ImageLoaderScrollListener;

/**
 * The order module's list scroll listener that pauses image loading while scrolling / flinging:
 * the app's {@link ImageLoaderScrollListener}.
 */
public class PauseOnRecyclerScrollListener extends ImageLoaderScrollListener {

    public PauseOnRecyclerScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }
}
