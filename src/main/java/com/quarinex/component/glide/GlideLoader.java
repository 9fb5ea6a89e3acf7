/*
 * Turns a URL and a few numeric options into one Glide request bound to an ImageView. The static
 * load and loadImage fill in defaults, and every path ends in the nine-argument load, which builds
 * RequestOptions, attaches an optional listener and starts the request.
 */
package com.quarinex.component.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads images into ImageViews through Glide.
 */
public class GlideLoader {

    public static final GlideLoader instance = new GlideLoader();

    public static void load(Context context, String url, ImageView imageView) {
        instance.loadImage(context, url, imageView, 0, 0, 0, 0);
    }

    /**
     * width/height of 0 keep the view's size; radius rounds the corners in pixels; placeholder
     * (a drawable id, 0 for none) also shows on failure.
     */
    public void loadImage(Context context, String url, ImageView imageView, int width, int height,
                          int radius, int placeholder) {
        load(context, url, imageView, width, height, radius, placeholder, false, null);
    }

    /**
     * As loadImage; circle crops the image to a circle, and callback (may be null) hears the
     * outcome.
     */
    public void load(Context context, String url, ImageView imageView, int width, int height,
                     int radius, int placeholder, boolean circle, final GlideCallback callback) {
        // With a null context or view, the method returns without a request, and the callback is
        // never called.
        if (context == null || imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        // Both sizes must be positive: 200 by 0 keeps the view's own size.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        // circle takes precedence, so radius is ignored when circle is true.
        if (circle) {
            options = options.circleCrop();
        } else if (radius > 0) {
            options = options.transform(new RoundedCorners(radius));
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url).apply(options);
        if (callback != null) {
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    callback.onLoadFailed(e);
                    // Returning false lets Glide still show the error placeholder after the
                    // callback.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    callback.onLoaded(resource);
                    // Returning false lets Glide still put the drawable into the view.
                    return false;
                }
            });
        }
        // The image loads asynchronously, so this method returns before it arrives.
        request.into(imageView);
    }
}
