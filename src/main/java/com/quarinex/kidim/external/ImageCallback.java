package com.quarinex.kidim.external;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Outcome of a chat image load, with the url and the view it was loaded into.
 */
public interface ImageCallback {

    void onImageLoaded(String url, ImageView imageView, Drawable drawable);

    void onImageFailed(String url, ImageView imageView);
}
