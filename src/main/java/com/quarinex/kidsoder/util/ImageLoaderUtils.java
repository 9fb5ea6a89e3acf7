package com.quarinex.kidsoder.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.kidsoder.R;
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
     * These sizes are written into the w and h fields of the query suffix, and each list, medium
     * and avatar helper passes one of them as both width and height.
     */
    public static final int IMAGE_SIZE_SMALL = 200;
    public static final int IMAGE_SIZE_MIDD = 400;
    public static final int IMAGE_SIZE_AVATAR = 100;
    /**
     * 网络图片格式化后缀
     */
    public static final String NETWORK_IMAGE_SIZE_FORMAT = "?imageView2/2/w/%d/h/%d/format/webp/q/%d";
    /**
     * 网络图片格式化后缀，不限定图片大小
     */
    public static final String NETWORK_IMAGE_SIZE_FORMAT1 = "?imageMogr2/format/webp/quality/%d";
    /**
     * 网络图片格式化后缀，不转webp
     */
    public static final String NETWORK_IMAGE_SIZE_FORMAT2 = "?imageView2/2/w/%d/h/%d/q/%d";


    public static void displayImageForList(ImageView iv, String lightUri) {
        displayImage(iv, lightUri, IMAGE_SIZE_SMALL, IMAGE_SIZE_SMALL);
    }

    public static void displayImageForList(ImageView iv, String lightUri, DisplayImageOptions options) {
        displayImage(iv, lightUri, IMAGE_SIZE_SMALL, IMAGE_SIZE_SMALL, options);
    }

    public static void displayImageForMidd(ImageView iv, String lightUri) {
        displayImage(iv, lightUri, IMAGE_SIZE_MIDD, IMAGE_SIZE_MIDD);
    }

    public static void displayImageForMidd(ImageView iv, String lightUri, DisplayImageOptions options) {
        displayImage(iv, lightUri, IMAGE_SIZE_MIDD, IMAGE_SIZE_MIDD, options);
    }

    public static void displayImageForAvatar(ImageView iv, String avatarUri) {
        displayImage(iv, avatarUri, IMAGE_SIZE_AVATAR, IMAGE_SIZE_AVATAR);
    }

    public static void displayImageForAvatar(ImageView iv, String avatarUri,
            DisplayImageOptions options) {
        displayImage(iv, avatarUri, IMAGE_SIZE_AVATAR, IMAGE_SIZE_AVATAR, options);
    }

    /**
     * 使用默认质量显示以控件宽高显示图片
     *
     * @param imageView
     * @param rawUri
     */
    public static void displayImage(ImageView imageView, String rawUri) {
        // Width and height 0 select the unsized suffix, and quality 0 is later replaced by the
        // default of 60.
        displayImage(imageView, rawUri, 0, 0);
    }

    /**
     * 使用默认质量显示指定大小图片
     *
     * @param imageView
     * @param rawUri
     * @param width
     * @param height
     */
    public static void displayImage(ImageView imageView, String rawUri, int width, int height) {
        displayImage(imageView, rawUri, width, height, 0);
    }

    /**
     * 显示图片，不改变大小
     *
     * @param imageView
     * @param rawUri
     * @param quality
     */
    public static void displayImage(ImageView imageView, String rawUri, int quality) {
        displayImage(imageView, rawUri, 0, 0, quality);
    }

    /**
     * Goes through the (quality, options) overload with quality 0, so width, height and quality
     * all end up as defaults.
     */
    public static void displayImage(ImageView imageView, String rawUri, DisplayImageOptions options) {
        displayImage(imageView, rawUri, 0, options);
    }

    public static void displayImage(ImageView imageView, String rawUri, int width, int height,
            DisplayImageOptions options) {
        displayImage(imageView, rawUri, width, height, 0, options);
    }

    public static void displayImage(ImageView imageView, String rawUri, int quality,
            DisplayImageOptions options) {
        displayImage(imageView, rawUri, 0, 0, quality, options);
    }

    /**
     * @param imageView    图片容器
     * @param rawUri       网络图片地址
     * @param width        显示图片大小
     * @param height       显示图片大小
     * @param quality      图片质量
     */
    public static void displayImage(ImageView imageView, String rawUri, int width, int height,
            int quality) {
        displayImage(imageView, rawUri, width, height, quality, null);
    }

    /**
     * @param imageView    图片容器
     * @param rawUri       网络图片地址
     * @param width        显示图片大小
     * @param height       显示图片大小
     * @param quality      图片质量
     * @param options      DisplayImageOptions
     */
    public static void displayImage(ImageView imageView, String rawUri, int width, int height,
            int quality, DisplayImageOptions options) {

        // For a null or empty rawUri this stays null, and null is still passed on so ImageLoader
        // deals with the empty case for this view.
        String enRawUri = null;

        if (!TextUtils.isEmpty(rawUri)) {
            StringBuilder builder = new StringBuilder(rawUri);

            if (!isLocalFile(rawUri)) {

                // Quality 0 means "use the default", so a quality of 0 can never reach the server;
                // getImageQuality supplies 60.
                if (quality == 0) {
                    quality = getImageQuality();
                }

                String imageFormat;

                if (width == 0 && height == 0) {
                    imageFormat = String.format(Locale.CHINA, NETWORK_IMAGE_SIZE_FORMAT1, quality);
                } else {
                    imageFormat = String.format(Locale.CHINA, NETWORK_IMAGE_SIZE_FORMAT, width,
                            height, quality);
                }

                builder.append(imageFormat);
            }
            enRawUri = builder.toString();
        }

        // Null options lets the loader use the default options from its configuration.
        if (options == null) {
            ImageLoader.getInstance().displayImage(enRawUri, imageView);
        } else {
            ImageLoader.getInstance().displayImage(enRawUri, imageView, options);
        }
    }

    /**
     * Unlike the other overloads, this one passes the address as given with no suffix, and the
     * listener receives the loading callbacks. The cast selects the loader overload that takes
     * options and a listener.
     */
    public static void displayImage(ImageView imageView, String enRawUri, DisplayImageOptions options, ImageLoadingListener listener){
        if (options == null) {
            ImageLoader.getInstance().displayImage(enRawUri, imageView, (DisplayImageOptions)null, listener);
        } else {
            ImageLoader.getInstance().displayImage(enRawUri, imageView, options, listener);
        }
    }


    /**
     * 是否为本地文件
     *
     * @param uri 地址
     * @return 是否本地文件
     */
    private static boolean isLocalFile(String uri) {
        return !TextUtils.isEmpty(uri) && (uri.startsWith("drawable://") || uri.startsWith("file://"));
    }

    /**
     * 获取显示图片质量
     *
     * @return
     */
    private static int getImageQuality() {
        // The fixed default used whenever a caller passes quality 0, both here and in
        // formatImage(String).
        return 60;
    }
    /**
     * 显示已经格式化好的网络图片
     *
     * @param imageView
     * @param formatUri 已经格式化好的地址
     */
    public void displayFormatImage(ImageView imageView, String formatUri) {
        // These two are instance methods and show the address exactly as given, for callers that
        // have already appended a suffix, for example with formatUri.
        displayFormatImage(imageView, formatUri, null);
    }

    /**
     * 显示已经格式化好的网络图片
     *
     * @param imageView
     * @param formatUri 已经格式化好的地址
     * @param options 自定义展示选项
     */
    public void displayFormatImage(ImageView imageView, String formatUri, DisplayImageOptions options) {
        if (options == null) {
            ImageLoader.getInstance().displayImage(formatUri, imageView);
        } else {
            ImageLoader.getInstance().displayImage(formatUri, imageView, options);
        }
    }

    public static PauseOnScrollListener createPauseOnScrollListener(AbsListView.OnScrollListener customListener) {
        // The flags tell the listener not to pause loading during normal scrolling but to pause
        // during flings, and scroll events are still forwarded to customListener.
        return new PauseOnScrollListener(ImageLoader.getInstance(), false, true, customListener);
    }

    public static PauseOnRecyclerScrollListener createPauseOnRecyclerScrollListener() {
        // Uses the same false/true pause flags for the recycler-list variant.
        return new PauseOnRecyclerScrollListener(ImageLoader.getInstance(), false, true);
    }


    public String formatUri(String rawUri, int width, int height, int quality) {

        String format;
        if (TextUtils.isEmpty(rawUri)) {
            format = "";
        } else {
            StringBuilder builder = new StringBuilder(rawUri);
            format = String.format(Locale.CHINA, NETWORK_IMAGE_SIZE_FORMAT2, width, height, quality);
            builder.append(format);
            format = builder.toString();
        }

        return format;
    }

    /**
     * 创建圆形DisplayImageOptions
     *
     * @param defaultIconRsId 站位资源
     * @return DisplayImageOptions对象
     */
    public static DisplayImageOptions createCircleDisplayImageOptions(
            int defaultIconRsId) {
        return createDisplayImageOptions(defaultIconRsId,
                new CircleBitmapDisplayer());
    }

    /**
     * 创建普通的DisplayImageOptions
     * <p/>
     * 默认会做缓存，且采用RGB_565的格式
     *
     * @param defaultIconRsId 站位资源
     * @param displayer       展示方式，如是否圆角
     * @return DisplayImageOptions对象
     */
    public static DisplayImageOptions createDisplayImageOptions(int defaultIconRsId,
                                                                BitmapDisplayer displayer) {
        // One resource serves as the loading, empty-address and failure image. RGB_565 uses 2
        // bytes per pixel with no alpha, and IN_SAMPLE_POWER_OF_2 decodes at power-of-two
        // reductions. A null displayer falls back to the library's default displayer.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultIconRsId) // 默认图片
                .showImageForEmptyUri(defaultIconRsId)// 为空图片
                .showImageOnFail(defaultIconRsId)  // 加载失败图
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(displayer == null ? DefaultConfigurationFactory.createBitmapDisplayer() : displayer)
                .build();
    }

    public static DisplayImageOptions createDisplayImageOptionsNoCahche(int defaultIconRsId) {
        // When no displayer is given, this variant draws images as circles.
        return createDisplayImageOptionsNoCahche(defaultIconRsId, new CircleBitmapDisplayer());
    }

    public static DisplayImageOptions createDisplayImageOptionsNoCahche(int defaultIconRsId, BitmapDisplayer displayer) {
        // Identical to createDisplayImageOptions except that nothing is kept in memory or on disk,
        // so each display loads the image again.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultIconRsId) // 默认图片
                .showImageForEmptyUri(defaultIconRsId)// 为空图片
                .showImageOnFail(defaultIconRsId)  // 加载失败图
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(displayer == null ? DefaultConfigurationFactory.createBitmapDisplayer() : displayer)
                .build();
    }


    public static Bitmap getImageFromCache(String rawUri) {
        MemoryCache memCache = ImageLoader.getInstance().getMemoryCache();
        // Returns null when the loader has no memory cache. The key is the exact string passed in,
        // so it must match the address the image was requested under.
        return memCache == null ? null : memCache.get(rawUri);
    }

    public static File getImageFromDisk(String rawUri) {
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        // Works the same way for the disk cache and returns the cached file.
        return diskCache == null ? null : diskCache.get(rawUri);
    }





    /**
     *
     * @param context
     * @param rawUri
     * @param imageView
     * @param loadFailResId
     */
    public static void glideDisplayImage(Context context, String rawUri, ImageView imageView, int loadFailResId){
        // A null or empty address does nothing and leaves the view as it was.
        if(!TextUtils.isEmpty(rawUri)) {
            if(rawUri.endsWith("#gif")){
                displayAsGif(context, rawUri.substring(0,rawUri.length() -4), imageView, loadFailResId);
            }else{
                // Width 0 makes displayAsBitmap use the unsized suffix with the default quality.
                displayAsBitmap(context, rawUri, imageView, 0, 0, loadFailResId);
            }
        }
    }

    private static void displayAsGif(Context context, String rawUri, ImageView imageView, int loadFailResId){
        try {
            // A loadFailResId above 0 is used as both the placeholder and the error image, -1
            // selects the bundled album default, and any other value shows neither. DATA stores
            // the downloaded original on disk. Any exception from starting the request is caught,
            // so this method does not throw.
            if(loadFailResId>0){
                Glide.with(context).asGif().load(rawUri).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(loadFailResId).error(loadFailResId).into(imageView);
            }else if(loadFailResId==-1){
                Glide.with(context).asGif().load(rawUri).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.order_album_default_pic).error(R.drawable.order_album_default_pic).into(imageView);
            }else{
                Glide.with(context).asGif().load(rawUri).diskCacheStrategy(DiskCacheStrategy.DATA). into(imageView);
            }
        }catch(Exception e){
        }
    }
    public static void displayAsBitmap(Context context, String rawUri, ImageView imageView, int width, int height, int loadFailResId){

        String resulturl = "";
        // Only width decides the branch, so a positive width with height 0 still gives a sized
        // suffix containing h/0. Quality is fixed at 60 on this path, and the formatting runs
        // outside the try block.
        if(width>0){
            resulturl = formatImage(rawUri, width, height, 60);
        }else{
            resulturl = formatImage(rawUri);
        }

        try {
            // Uses the same placeholder rules as displayAsGif.
            if(loadFailResId>0){
                Glide.with(context).asBitmap().load(resulturl).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(loadFailResId).error(loadFailResId).into(imageView);
            }else if(loadFailResId==-1){
                Glide.with(context).asBitmap().load(resulturl).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.order_album_default_pic).error(R.drawable.order_album_default_pic).into(imageView);
            }else{
                Glide.with(context).asBitmap().load(resulturl).diskCacheStrategy(DiskCacheStrategy.DATA). into(imageView);
            }
        }catch(Exception e){
        }
    }

    public static String formatImage(String rawUri, int width, int height, int quality){
        String resultUri = "";

        // An empty address gives "", and local addresses are returned unchanged.
        if(TextUtils.isEmpty(rawUri)){
            resultUri = "";
        }else if(rawUri.startsWith("drawable://") || rawUri.startsWith("file://")){   // 本地图片

            resultUri = rawUri;
        }else{
            StringBuilder builder = new StringBuilder(rawUri);

            if(rawUri.startsWith("http://wx.qlogo.cn/")){//如果是微信图像
                // For this one avatar host, the last character of the address is replaced by the
                // width instead of adding a suffix. An address ending in "/0" with width 132 ends
                // in "/132" afterwards, and height and quality are ignored.
                resultUri = builder.replace(builder.length()-1, builder.length(), String.valueOf(width)).toString();
            }else{
                // Formatted with the default locale, while the other suffixes use Locale.CHINA.
                String imageFormat = String.format(ImageLoaderUtils.NETWORK_IMAGE_SIZE_FORMAT, width, height, quality);
                resultUri = builder.append(imageFormat).toString();
            }
        }

        return resultUri;
    }

    public static String formatImage(String rawUri){
        String resultUri = "";

        if(TextUtils.isEmpty(rawUri)){
            resultUri = "";
        }else if(rawUri.startsWith("drawable://") || rawUri.startsWith("file://")){   // 本地图片

            resultUri = rawUri;
        }else{
            StringBuilder builder = new StringBuilder(rawUri);
            // Always uses the unsized suffix with the default quality of 60.
            String imageFormat = String.format(Locale.CHINA, ImageLoaderUtils.NETWORK_IMAGE_SIZE_FORMAT1, getImageQuality());
            resultUri = builder.append(imageFormat).toString();
        }

        return resultUri;
    }
}
