package com.quarinex.component.glide;

import android.graphics.drawable.Drawable;

/**
 * Outcome of a GlideLoader.load request.
 */
public interface GlideCallback {

    void onLoadFailed(Exception e);

    void onLoaded(Drawable drawable);
}
