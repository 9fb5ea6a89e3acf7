package com.quarinex.freshlegend.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.AppInitializer;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.Locale;

public class ImageLoaderUtils {

    /**
     * Placeholders are width, height and quality; with w=200, h=200, q=60 the suffix is
     * "?imageView2/2/w/200/h/200/format/webp/q/60".
     */
    public static final String WEBP_SIZE_QUERY = "?imageView2/2/w/%d/h/%d/format/webp/q/%d";
    /**
     * Single placeholder for quality, used when neither width nor height is given.
     */
    public static final String WEBP_QUALITY_QUERY = "?imageMogr2/format/webp/quality/%d";
    public static final String SIZE_QUALITY_QUERY = "?imageView2/2/w/%d/h/%d/q/%d";

    /**
     * Each preset is passed as both w and h by the matching display method.
     */
    public static final int SIZE_SMALL = 100;
    public static final int SIZE_MEDIUM = 200;
    public static final int SIZE_LARGE = 400;

    public static void displayMedium(ImageView view, String url) {
        displaySized(view, url, SIZE_MEDIUM, SIZE_MEDIUM);
    }

    public static void displayMedium(ImageView view, String url, DisplayImageOptions options) {
        displaySized(view, url, SIZE_MEDIUM, SIZE_MEDIUM, options);
    }

    public static void displayLarge(ImageView view, String url) {
        displaySized(view, url, SIZE_LARGE, SIZE_LARGE);
    }

    public static void displayLarge(ImageView view, String url, DisplayImageOptions options) {
        displaySized(view, url, SIZE_LARGE, SIZE_LARGE, options);
    }

    public static void displaySmall(ImageView view, String url) {
        displaySized(view, url, SIZE_SMALL, SIZE_SMALL);
    }

    public static void displaySmall(ImageView view, String url, DisplayImageOptions options) {
        displaySized(view, url, SIZE_SMALL, SIZE_SMALL, options);
    }

    public static void displayOriginal(ImageView view, String url) {
        // Width and height of 0 select the quality-only query in displaySizedWithQuality.
        displaySized(view, url, 0, 0);
    }

    public static void displaySized(ImageView view, String url, int w, int h) {
        displaySizedWithQuality(view, url, w, h, 0);
    }

    public static void displayWithQuality(ImageView view, String url, int quality) {
        displaySizedWithQuality(view, url, 0, 0, quality);
    }

    public static void displayOriginal(ImageView view, String url, DisplayImageOptions options) {
        displayWithQuality(view, url, 0, options);//传0图片处理使用默认质量
    }

    public static void displaySized(ImageView view, String url, int w, int h, DisplayImageOptions options) {
        displaySizedWithQuality(view, url, w, h, 0, options);//传0图片处理内部会使用默认质量
    }

    public static void displayWithQuality(ImageView view, String url, int quality, DisplayImageOptions options) {
        displaySizedWithQuality(view, url, 0, 0, quality, options);//传0图片处理内部会使用默认质量
    }

    public static void displaySizedWithQuality(ImageView view, String url, int w, int h, int quality) {
        displaySizedWithQuality(view, url, w, h, quality, null);
    }

    // quality不传会使用默认的质量
    public static void displaySizedWithQuality(ImageView view, String url, int w, int h, int quality, DisplayImageOptions options) {
        // Example: "<url>" with w=h=200 and quality 0 becomes
        // "<url>?imageView2/2/w/200/h/200/format/webp/q/60". An empty url leaves realUrl null, so
        // the loader falls back to the empty-URI handling in its options.
        String realUrl = null;
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            if (!isLocalUri(url)) {
                if (quality == 0) {
                    quality = getDefaultQuality();
                }
                String query;
                // The quality-only query is used only when both dimensions are 0; if just one is
                // 0, the size query is still used with that 0.
                if (w == 0 && h == 0) {
                    // The fixed locale keeps %d output independent of the device locale.
                    query = String.format(Locale.CHINA, WEBP_QUALITY_QUERY, quality);
                } else {
                    query = String.format(Locale.CHINA, WEBP_SIZE_QUERY, w, h, quality);
                }
                builder.append(query);
            }
            realUrl = builder.toString();
        }
        // Null options makes the loader use its own default options.
        if (options == null) {
            ImageLoader.getInstance().displayImage(realUrl, view);
        } else {
            ImageLoader.getInstance().displayImage(realUrl, view, options);
        }
    }

    public static void displayWithListener(ImageView view, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        if (options == null) {
            // The cast selects the overload that takes both options and a listener, so the
            // listener is attached even without options.
            ImageLoader.getInstance().displayImage(url, view, (DisplayImageOptions) null, listener);
        } else {
            ImageLoader.getInstance().displayImage(url, view, options, listener);
        }
    }

    // 对drawable和file的图片不支持imageView对大小的处理
    private static boolean isLocalUri(String url) {
        // A true result makes displaySizedWithQuality skip the query suffix.
        return !TextUtils.isEmpty(url) && (url.startsWith("drawable://") || url.startsWith("file://"));
    }

    /**
     * Instance methods, unlike the static ones, pass url to the loader unchanged, with no query
     * suffix.
     */
    public void displayImage(ImageView imageView, String url) {
        displayImage(imageView, url, null);
    }

    public void displayImage(ImageView imageView, String url, DisplayImageOptions options) {
        if (options == null) {
            ImageLoader.getInstance().displayImage(url, imageView);
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }

    public static PauseOnScrollListener createPauseOnScrollListener(AbsListView.OnScrollListener listener) {
        // The flags turn off pausing during slow scrolls and turn on pausing during flings; the
        // given listener still receives the scroll events.
        return new PauseOnScrollListener(ImageLoader.getInstance(), false, true, listener);
    }

    public static ImageLoaderScrollListener createPauseOnFlingListener() {
        // Passes the same pause flags as createPauseOnScrollListener, without an extra listener.
        return new ImageLoaderScrollListener(ImageLoader.getInstance(), false, true);
    }

    /**
     * Unlike buildWebpUrl, this skips the local-URI check and the WebP format; an empty url
     * returns "".
     */
    public String buildSizedUrl(String url, int w, int h, int quality) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        StringBuilder sb = new StringBuilder(url);
        sb.append(String.format(Locale.CHINA, SIZE_QUALITY_QUERY, w, h, quality));
        return sb.toString();
    }

    public static DisplayImageOptions createCachedCircleOptions(int loadingIcon) {
        // Uses a circular displayer on top of the cached option set.
        BitmapDisplayer proccessor = new CircleBitmapDisplayer();
        return createCachedOptions(loadingIcon, proccessor);
    }

    public static DisplayImageOptions createCachedOptions(int loadingIcon, BitmapDisplayer proccessor) {
        // The one icon is used for the loading, empty-URI and failure states. RGB_565 uses 2 bytes
        // per pixel instead of 4, and power-of-two sampling shrinks large images as they are
        // decoded. A null displayer falls back to the library default.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingIcon)
                .showImageForEmptyUri(loadingIcon)
                .showImageOnFail(loadingIcon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(proccessor != null ? proccessor : DefaultConfigurationFactory.createBitmapDisplayer())
                .build();

        return options;
    }

    public static DisplayImageOptions createUncachedCircleOptions(int loadingIcon) {
        BitmapDisplayer proccessor = new CircleBitmapDisplayer();
        return createUncachedOptions(loadingIcon, proccessor);
    }

    public static DisplayImageOptions createUncachedOptions(int loadingIcon, BitmapDisplayer proccessor) {
        // Same as createCachedOptions except that both the memory and disk caches are off, so each
        // display loads the image again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingIcon)
                .showImageForEmptyUri(loadingIcon)
                .showImageOnFail(loadingIcon)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)//处理好旋转问题
                .displayer(proccessor != null ? proccessor : DefaultConfigurationFactory.createBitmapDisplayer())
                .build();

        return options;
    }

    public static Bitmap getCachedBitmap(String uri) {
        MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
        // Null is returned when the loader has no cache and also when the uri is not cached.
        return cache == null ? null : cache.get(uri);
    }

    public static File getCachedFile(String uri) {
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        return cache == null ? null : cache.get(uri);
    }

    private static int getDefaultQuality() {
        // Used whenever a caller passes quality 0, and by appendWebpQuality.
        return 60;
    }

    public static void displayFromUrl(Context context, String url, ImageView iv, int placeHoder) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A trailing "#gif" marks an animated image; the four marker characters are removed, so
        // "a.gif#gif" loads "a.gif" as a GIF.
        if (url.endsWith("#gif")) {
            String realUrl = url.substring(0, url.length() - 4);
            loadGlideImage(context, realUrl, iv, placeHoder);
        } else {
            // Width 0 routes through appendWebpQuality, which adds only the default-quality WebP
            // suffix.
            displayGlideWithSize(context, url, iv, 0, 0, placeHoder);
        }
    }

    private static void loadGlideImage(Context context, String url, ImageView iv, int placeHoder) {
        try {
            // Placeholder convention: a positive value is a drawable resource used for loading and
            // error, -1 selects the album default picture, and any other value shows none.
            // Exceptions from Glide are caught and ignored.
            if (placeHoder > 0) {
                Glide.with(context).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(placeHoder).error(placeHoder).into(iv);
            } else if (placeHoder == -1) {
                Glide.with(context).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.album_default_pic).error(R.drawable.album_default_pic).into(iv);
            } else {
                Glide.with(context).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv);
            }
        } catch (Exception e) {
        }

    }

    public static void displayGlideWithSize(Context context, String url, ImageView iv, int width, int height, int placeHoder) {
        String aUrl;
        // Only width decides whether the sized URL is built, and height is used only in that case;
        // quality is fixed at 60 here.
        if (width > 0) {
            aUrl = buildWebpUrl(url, width, height, 60);
        } else {
            aUrl = appendWebpQuality(url);
        }

        try {
            if (placeHoder > 0) {
                Glide.with(context).asBitmap().load(aUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(placeHoder).error(placeHoder).into(iv);
            } else if (placeHoder == -1) {
                Glide.with(context).asBitmap().load(aUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.album_default_pic).error(R.drawable.album_default_pic).into(iv);
            } else {
                Glide.with(context).asBitmap().load(aUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv);
            }
        } catch (Exception e) {
        }

    }

    public static String buildWebpUrl(String url, int w, int h, int quality) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("drawable://") || url.startsWith("file://")) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // For this one host prefix, no query is added; instead the last character is replaced by
        // the width, so a URL ending "/0" with w=132 ends "/132", and h and quality are ignored.
        if (url.startsWith("http://wx.qlogo.cn/")) {
            final String str = String.valueOf(w);
            final int len = sb.length();
            return sb.replace(len - 1, len, str).toString();
        }
        sb.append(String.format(Locale.CHINA, WEBP_SIZE_QUERY, w, h, quality));
        return sb.toString();
    }

    public static String appendWebpQuality(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("drawable://") || url.startsWith("file://")) {
            return url;
        }
        // Returns a new string with the default-quality suffix added; local URIs and empty input
        // are handled above.
        return url.concat(String.format(Locale.CHINA, WEBP_QUALITY_QUERY, getDefaultQuality()));
    }

    public static String getAdaptiveUrl(String originUrl, int w, int h) {
        Context ctx = AppInitializer.getInstance().getBaseContext();
        // Quality drops to 30 only when both ScreenUtils2 checks return false; otherwise it is 60.
        return buildWebpUrl(originUrl, w, h,
                !ScreenUtils2.shouldLoadHighQuality(ctx) && !ScreenUtils2.canLoadHighQuality(ctx) ? 30 : 60);
    }
}
