/*
 * Pauses and resumes a Universal Image Loader as a RecyclerView scrolls, reacting only to
 * scroll-state changes. The idle state always resumes, whatever the flags. Dragging and settling
 * pause only when their own flag is set.
 */
package com.quarinex.freshlegend.util;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * RecyclerView counterpart of UIL's PauseOnScrollListener: image loading pauses while the list is
 * dragged (pauseOnScroll) or flung (pauseOnFling) and resumes when it comes to rest.
 */
public class ImageLoaderScrollListener extends RecyclerView.OnScrollListener {

    private final ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public ImageLoaderScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // A list that goes from dragging straight into settling stays paused. Only the idle state
        // calls resume, so a pause lasts until the list stops.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
            default:
                break;
        }
    }
}
