package com.quarinex.freshlegend.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.AppInitializer;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;

public class ImageLoaderHelper {
    /**
     * Plain resize suffix used by getSizedUrl; the three placeholders take width, height and
     * quality in that order.
     */
    public static final String RESIZE_URL_FORMAT = "?imageView2/2/w/%d/h/%d/q/%d";
    /**
     * Same parameters as RESIZE_URL_FORMAT plus a WebP format flag; getResizedUrl appends it to
     * remote URLs.
     */
    public static final String WEBP_RESIZE_URL_FORMAT = "?imageView2/2/w/%d/h/%d/format/webp/q/%d";
    /**
     * Fixed-quality WebP suffix used by getWebpUrl; getWebpQualitySuffix builds the same shape
     * with a chosen quality instead.
     */
    public static final String WEBP_QUALITY_60_SUFFIX = "?imageMogr2/format/webp/quality/60";

    /**
     * A null options object falls back to the two-argument ImageLoader call, which applies the
     * loader's configured default options.
     */
    public static void displayImage(String uri, ImageView target, DisplayImageOptions displayImageOptions) {
        if (displayImageOptions == null) {
            ImageLoader.getInstance().displayImage(uri, target);
        } else {
            ImageLoader.getInstance().displayImage(uri, target, displayImageOptions);
        }
    }

    /**
     * The listener is passed on both branches, so callbacks fire whether or not custom options are
     * given.
     */
    public static void displayImage(String uri, ImageView target, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        if (displayImageOptions == null) {
            // The cast picks the ImageLoader overload that takes DisplayImageOptions, since a bare
            // null would be ambiguous.
            ImageLoader.getInstance().displayImage(uri, target, (DisplayImageOptions) null, imageLoadingListener);
        } else {
            ImageLoader.getInstance().displayImage(uri, target, displayImageOptions, imageLoadingListener);
        }
    }

    /**
     * Empty or null input returns without touching the ImageView, so it keeps whatever it showed
     * before.
     */
    public static void loadImage(Context context, String image, ImageView imageView, int loadingRes) {
        if (TextUtils.isEmpty(image)) {
            return;
        }
        // A trailing "#gif" is an in-app marker, not part of the real address, and is cut off
        // before loading.
        if (image.endsWith("#gif")) {
            // Subtracting 4 removes exactly "#gif": "a/b.gif#gif" becomes "a/b.gif". GIF requests
            // skip the WebP and resize suffixes.
            loadGifGlide(context, image.substring (0,image.length ()-4),imageView,loadingRes);
        } else {
            loadGlide(context, image, imageView, 0, 0, loadingRes); //gif 也能显示，取第一帧图片
        }
    }

    /**
     * Same as the unsized overload, but a positive width makes loadGlide request a resized copy;
     * height is passed through even when zero.
     */
    public static void loadImage(Context context, String image, int width, int height, ImageView imageView,int loadingRes) {
        if (TextUtils.isEmpty(image)) {
            return;
        }
        if (image.endsWith("#gif")) {
            loadGifGlide(context, image.substring (0,image.length ()-4),imageView,loadingRes);
        } else {
            loadGlide(context, image, imageView, width, height, loadingRes); //gif 也能显示，取第一帧图片
        }
    }

    /**
     * Fragment-scoped variant, so Glide ties the request to the fragment's lifecycle instead of a
     * Context's.
     */
    public static void loadImage(Fragment fragment, String image, ImageView imageView, int loadingRes) {
        if(TextUtils.isEmpty (image)){
            return;
        }
        if (image.endsWith("#gif")){
            loadGifGlideFragment(fragment,image.substring (0,image.length ()-4),imageView,loadingRes);
        } else {
            loadGlideFragment(fragment, image, imageView, 0, 0, loadingRes); //gif 也能显示，取第一帧图片
        }
    }

    public static void loadImage(Fragment fragment, String image, int width, int height, ImageView imageView,int loadingRes) {
        if(TextUtils.isEmpty (image)){
            return;
        }
        if (image.endsWith("#gif")){
            loadGifGlideFragment(fragment,image.substring (0,image.length ()-4),imageView,loadingRes);
        } else {
            loadGlideFragment(fragment, image, imageView, width, height, loadingRes); //gif 也能显示，取第一帧图片
        }
    }

    /**
     * Uses null options, which reaches the loader's default options through the three-argument
     * overload.
     */
    public static void displayImage(String uri, ImageView target) {
        displayImage(uri, target, null);
    }

    /**
     * Quality is 30 unless the screen prefers medium or high quality, in which case it is 60;
     * unlike getWebpQualitySuffix there is no 80 level.
     */
    public static String getThumbnailUrl(String image, int width, int height) {
        Context context = AppInitializer.getInstance().getBaseContext();
        return getResizedUrl(image, width, height, !ScreenUtils2.prefersMediumQuality(context) && !ScreenUtils2.prefersHighQuality(context) ? 30 : 60);
    }

    public static String getResizedUrl(String url, int width, int height, int quality) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("drawable://") && !url.startsWith("file://")) {
            StringBuilder sb = new StringBuilder(url);
            // For URLs with this prefix no query string is added; the size is written into the
            // path instead.
            if (url.startsWith ("http://wx.qlogo.cn/")){
                // The last character is replaced by the width: ".../0" with width 132 becomes
                // ".../132". Height and quality are ignored here.
                sb.replace (sb.length ()-1,sb.length (),String.valueOf (width));
                return sb.toString ();
            } else {
                // Example: "x.jpg" with 200, 100, 60 becomes
                // "x.jpg?imageView2/2/w/200/h/100/format/webp/q/60".
                sb.append(String.format(WEBP_RESIZE_URL_FORMAT, width, height, quality));
            }

            return sb.toString();
        }
        return url;
    }

    public static String getWebpUrl(String image) {
        if (TextUtils.isEmpty(image)) {
            return "";
        }
        if (!image.startsWith("drawable://") && !image.startsWith("file://")) {
            return image.concat(WEBP_QUALITY_60_SUFFIX);
        }
        return image;
    }

    /**
     * Like getWebpUrl, but the quality suffix is chosen per device by getWebpQualitySuffix instead
     * of fixed at 60.
     */
    public static String getWebpUrlWithQuality(String image) {
        if (TextUtils.isEmpty(image)) {
            return "";
        }
        if (!image.startsWith("drawable://") && !image.startsWith("file://")) {
            return image + getWebpQualitySuffix();
        }
        return image;
    }

    /**
     * Checks high quality first, so a device reporting both preferences gets 80; otherwise 60 for
     * medium and 30 for neither.
     */
    public static String getWebpQualitySuffix() {
        Context context = AppInitializer.getInstance().getBaseContext();
        int quality;
        if (ScreenUtils2.prefersHighQuality(context)) {
            quality = 80;
        } else if (ScreenUtils2.prefersMediumQuality(context)) {
            quality = 60;
        } else {
            quality = 30;
        }
        return String.format("?imageMogr2/format/webp/quality/%d", quality);
    }

    /**
     * Unlike getResizedUrl there is no scheme check, so any non-empty URL, local ones included,
     * gets the suffix.
     */
    public static String getSizedUrl(String url, int width, int height, int quality) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(String.format(RESIZE_URL_FORMAT, width, height, quality));
        return sb.toString();
    }

    /**
     * Passing null as the config makes the four-argument builder use RGB_565.
     */
    public static DisplayImageOptions createDisplayOptions(int loadingImageId, BitmapDisplayer displayer) {
        return createDisplayOptions(loadingImageId, displayer, null);
    }

    /**
     * One resource serves as loading, empty-URI and failure image. RGB_565 halves memory per pixel
     * against ARGB_8888 but drops alpha; power-of-2 subsampling decodes large images smaller, and
     * EXIF orientation is honoured.
     */
    public static DisplayImageOptions createDisplayOptions(int loadingImageId, BitmapDisplayer displayer, Bitmap.Config config) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingImageId)
                .showImageForEmptyUri(loadingImageId)
                .showImageOnFail(loadingImageId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(config == null ? Bitmap.Config.RGB_565 : config)
                .considerExifParams(true)
                .displayer(displayer == null ? DefaultConfigurationFactory.createBitmapDisplayer() : displayer)
                .build();
    }

    /**
     * Here the empty-URI image also serves for failures, while loadingImageId shows only while the
     * load is in progress.
     */
    public static DisplayImageOptions createDisplayOptions(int uriEmptyImageId, int loadingImageId, BitmapDisplayer displayer, Bitmap.Config config) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingImageId)
                .showImageForEmptyUri(uriEmptyImageId)
                .showImageOnFail(uriEmptyImageId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(config == null ? Bitmap.Config.RGB_565 : config)
                .considerExifParams(true)
                .displayer(displayer == null ? DefaultConfigurationFactory.createBitmapDisplayer() : displayer)
                .build();
    }

    /**
     * Same presets as createDisplayOptions but with memory and disk caching off, so each display
     * fetches and decodes again; the bitmap config is always RGB_565.
     */
    public static DisplayImageOptions createNoCacheDisplayOptions(int loadingImageId, BitmapDisplayer displayer) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingImageId)
                .showImageForEmptyUri(loadingImageId)
                .showImageOnFail(loadingImageId)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(displayer == null ? DefaultConfigurationFactory.createBitmapDisplayer() : displayer)
                .build();
    }

    /**
     * Null displayer selects the library's default BitmapDisplayer.
     */
    public static DisplayImageOptions createDisplayOptions(int loadingImageId) {
        return createDisplayOptions(loadingImageId, null);
    }

    /**
     * Uses the right-arrow icon as loading, empty and failure image with the default displayer.
     */
    public static DisplayImageOptions getArrowDisplayOptions() {
        return createDisplayOptions(R.drawable.icon_arrow_right2, null);
    }

    /**
     * Same placeholder as getArrowDisplayOptions, but the loaded bitmap is drawn through a
     * CircleBitmapDisplayer.
     */
    public static DisplayImageOptions getCircleDisplayOptions() {
        return createDisplayOptions(R.drawable.icon_arrow_right2, new CircleBitmapDisplayer());
    }

    /**
     * Produces exactly the same options as createDisplayOptions(int).
     */
    public static DisplayImageOptions createDisplayOptions2(int loadingImageId) {
        return createDisplayOptions(loadingImageId, null);
    }

    public static DisplayImageOptions createNoCacheDisplayOptions(int loadingImageId) {
        return createNoCacheDisplayOptions(loadingImageId, null);
    }

    /**
     * Arguments are: do not pause on ordinary scroll, pause on fling, and forward every scroll
     * event to the given listener.
     */
    public static PauseOnScrollListener createPauseOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        return new PauseOnScrollListener(ImageLoader.getInstance(), false, true, onScrollListener);
    }

    /**
     * Passes false then true after the loader; createFlingPauseListener differs only in passing
     * true as the first flag.
     */
    public static ImageLoaderScrollListener createPauseListener() {
        return new ImageLoaderScrollListener(ImageLoader.getInstance(), false, true);
    }

    public static ImageLoaderScrollListener createFlingPauseListener() {
        return new ImageLoaderScrollListener(ImageLoader.getInstance(), true, true);
    }

    /**
     * Looks up the URL exactly as given, so a resized or WebP variant is a different key. Returns
     * null when no memory cache is configured or nothing is cached.
     */
    public static Bitmap getMemoryCachedBitmap(String imageUrl) {
        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
        return memoryCache == null ? null : memoryCache.get(imageUrl);
    }

    /**
     * Returns null when the loader has no disk cache; the file is only present if an earlier load
     * stored it.
     */
    public static File getDiskCachedFile(String imageUrl) {
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        return diskCache == null ? null : diskCache.get(imageUrl);
    }

    /**
     * 获取 ImageView 大小，未测量时使用屏幕尺寸
     */
    public static ImageSize getTargetSize(ImageView view) {
        final int width;
        final int height;
        // Each dimension falls back on its own: a view 300 wide but not yet laid out vertically
        // gets 300 by the screen height in pixels.
        if (view.getWidth() > 0) {
            width = view.getWidth();
        } else {
            width = view.getContext().getResources().getDisplayMetrics().widthPixels;
        }

        if (view.getHeight() > 0) {
            height = view.getHeight();
        } else {
            height = view.getContext().getResources().getDisplayMetrics().heightPixels;
        }

        return new ImageSize(width, height);
    }

    /**
     * Loads through ImageLoader at the view's measured or screen size, with no placeholder and no
     * display options.
     */
    public static void loadBitmapIntoView(String image, final ImageView imageView) {
        // The ImageView is captured by the callback; on failure or cancellation nothing is set, so
        // the old image stays.
        ImageLoader.getInstance().loadImage(image, getTargetSize(imageView), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Guards the callback against a completed load that yielded no bitmap.
                if (loadedImage != null) {
                    imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 根据URL加载图片
     */
    public static void loadGlide(Context context, String url, ImageView imageView, int width, int height, int loadingRes) {
        // Positive width asks the server for a resized WebP at fixed quality 60; otherwise the URL
        // only gets the quality-60 WebP suffix.
        if (width > 0) {
            url = getResizedUrl(url, width, height, 60);
        } else {
            url = getWebpUrl(url);
        }
        try {
            // loadingRes > 0 is a drawable used both while loading and on error; -1 selects the
            // progress-bar drawable; 0 or any other negative shows nothing in either state.
            if (loadingRes > 0) {
                Glide.with (context).asBitmap ().load (url)
                        .diskCacheStrategy (DiskCacheStrategy.ALL)
                        .placeholder (loadingRes).error (loadingRes).into (imageView);
            }else if (loadingRes == -1){
                Glide.with (context).asBitmap ().load (url)
                        .diskCacheStrategy (DiskCacheStrategy.ALL)
                        .placeholder (R.drawable.loading_progress_bar).error (R.drawable.loading_progress_bar).into (imageView);

            } else {
                // Exceptions from any branch are caught and dropped, so a failed request leaves
                // the ImageView as it was.
                Glide.with (context).asBitmap ().load (url)
                        .diskCacheStrategy (DiskCacheStrategy.ALL).into (imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirrors loadGlide step for step but builds the request from the fragment.
     */
    private static void loadGlideFragment(Fragment fragment, String url, ImageView imageView, int width, int height, int loadingRes) {
        if (width > 0) {
            url = getResizedUrl(url, width, height, 60);
        } else {
            url = getWebpUrl(url);
        }
        try {
            if (loadingRes > 0) {
                Glide.with (fragment).asBitmap ().load (url)
                        .diskCacheStrategy (DiskCacheStrategy.ALL)
                        .placeholder (loadingRes).error (loadingRes).into (imageView);
            }else if (loadingRes == -1){
                Glide.with (fragment).asBitmap ().load (url)
                        .diskCacheStrategy (DiskCacheStrategy.ALL)
                        .placeholder (R.drawable.loading_progress_bar).error (R.drawable.loading_progress_bar).into (imageView);

            } else {
                Glide.with (fragment).asBitmap ().load (url)
                        .diskCacheStrategy (DiskCacheStrategy.ALL).into (imageView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads as an animated GIF with the URL used as given, without resize or WebP suffixes;
     * loadingRes follows the same three cases as loadGlide.
     */
    private static void loadGifGlide(Context context, String url, ImageView imageView, int loadingRes) {
        try {
            if (loadingRes > 0) {
                Glide.with (context)
                        .asGif ()
                        .load (url)
                        .diskCacheStrategy (DiskCacheStrategy.ALL)
                        .placeholder (loadingRes).error (loadingRes)
                        .into (imageView);
            }else if (loadingRes == -1){
                Glide.with (context)
                        .asGif ()
                        .load (url)
                        .diskCacheStrategy (DiskCacheStrategy.ALL)
                        .placeholder (R.drawable.loading_progress_bar)
                        .error (R.drawable.loading_progress_bar)
                        .into (imageView);

            } else {
                Glide.with (context)
                        .asGif ()
                        .load (url)
                        .diskCacheStrategy (DiskCacheStrategy.ALL)
                        .into (imageView);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Fragment-scoped copy of loadGifGlide with the same loadingRes cases; any exception is caught
     * and ignored.
     */
    private static void loadGifGlideFragment(Fragment fragment, String url, ImageView imageView, int loadingRes) {
        try {
            if (loadingRes > 0) {
                Glide.with (fragment).asGif ().load (url)
                        .diskCacheStrategy (DiskCacheStrategy.ALL)
                        .placeholder (loadingRes).error (loadingRes).into (imageView);
            }else if (loadingRes == -1){
                Glide.with (fragment).asGif ().load (url)
                        .diskCacheStrategy (DiskCacheStrategy.ALL)
                        .placeholder (R.drawable.loading_progress_bar)
                        .error (R.drawable.loading_progress_bar).into (imageView);

            } else {
                Glide.with (fragment).asGif ().load (url)
                        .diskCacheStrategy (DiskCacheStrategy.ALL).into (imageView);
            }
        } catch (Exception e) {
        }
    }
}
