/*
 * Image loading helpers. The show methods hand off to ImageLoader2 with the placeholder from the
 * chat params. The load methods all go through loadImageWithCallback and differ only in the
 * placeholder resource they pass. That core method wraps the caller's ImageCallback in a Glide
 * callback: a failed load sets the view's visibility and reports the failure, and a successful
 * load forwards the drawable.
 */
package app.helper;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import imcore.ChatManager;
import app.config3.AppConfigs;
import app.image.ImageLoader2;
import com.quarinex.component.glide.GlideCallback;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.kidim.R;
import com.quarinex.kidim.external.ImageCallback;
import com.quarinex.template.view.ImageSizeType;

/**
 * 图片加载辅助类
 */
public class ImageHelper {


    /**
     * 显示图片
     */
    public static void showImage(ImageView imageView, String imgUrl) {
        showImageDefault(imageView, imgUrl);
    }

    /**
     * 默认显示图片
     */
    public static void showImageDefault(ImageView imageView, String bitmapUrl) {
        // Delegates with a width and height of 0; what 0 means is decided inside
        // ImageLoader2.display.
        showImageSized(imageView, bitmapUrl, 0, 0);
    }

    /**
     * 按尺寸显示图片
     */
    public static void showImageSized(ImageView imageView, String bitmapUrl, int w, int h) {
        // The placeholder and the context both come from the ChatManager singleton, so it must be
        // set up with chat params before any call here.
        int placeholderRes = ChatManager.getInstance().getChatParams().getPlaceholderRes();
        ImageLoader2.display(ChatManager.getInstance().getContext(), bitmapUrl, imageView, w, h, placeholderRes);
    }

    /**
     * Core implementation: load image with custom Glide callback and placeholder
     */
    public static void loadImageWithCallback(final ImageView imageView, final String imageUrl, ImageSizeType type,
                                             final int errorVisibility, final ImageCallback imageCallback, int placeholderResId) {
        // A null view stops here before any callback is built, so the ImageCallback is never
        // called in that case.
        if (imageView == null) {
            return;
        }
        GlideCallback glideCallback = new GlideCallback() {
            @Override
            public void onLoadFailed(Exception e) {
                if (imageView != null) {
                    // On failure the view takes the caller's errorVisibility, for example
                    // View.GONE to hide a broken image, before the callback is told.
                    imageView.setVisibility(errorVisibility);
                    if (imageCallback != null) {
                        imageCallback.onImageFailed(imageUrl, imageView);
                    }
                }
            }

            @Override
            public void onLoaded(Drawable drawable) {
                if (imageView != null && imageCallback != null) {
                    imageCallback.onImageLoaded(imageUrl, imageView, drawable);
                }
            }
        };
        // 0 means the caller made no choice and falls back to the loading drawable.
        // loadImageNoPlaceholder relies on this, and so does loadImageWithPlaceholder unless the
        // app code matches.
        int placeholder = placeholderResId == 0 ? R.drawable.goods_image_loading : placeholderResId;
        GlideLoader.instance.load(imageView.getContext(), imageUrl, imageView, 0, 0, 0, placeholder, false, glideCallback);
    }

    /**
     * Load image with the mall placeholder when the app code is "HZW_MALL", otherwise with the default one.
     */
    public static void loadImageWithPlaceholder(final ImageView imageView, final String imageUrl, ImageSizeType type,
                                                final int errorVisibility, final ImageCallback imageCallback) {
        int phResId = 0;
        // Calling equals on the constant keeps a null app code from throwing; it simply takes the
        // default branch.
        if ("HZW_MALL".equals(AppConfigs.getAppCode())) {
            phResId = R.drawable.im_hzwmall;
        }
        loadImageWithCallback(imageView, imageUrl, type, errorVisibility, imageCallback, phResId);
    }

    /**
     * Load image with the default placeholder
     */
    public static void loadImageNoPlaceholder(final ImageView imageView, final String imageUrl, ImageSizeType type,
                                              final int errorVisibility, final ImageCallback imageCallback) {
        loadImageWithCallback(imageView, imageUrl, type, errorVisibility, imageCallback, 0);
    }

    /**
     * Load avatar image with rounded placeholder
     */
    public static void loadAvatarImage(final ImageView imageView, final String imageUrl, ImageSizeType type,
                                       final int errorVisibility, final ImageCallback imageCallback) {
        loadImageWithCallback(imageView, imageUrl, type, errorVisibility, imageCallback, R.drawable.im_head_logo_circle);
    }

    /**
     * Load group icon image with group-specific placeholder
     */
    public static void loadGroupIcon(final ImageView imageView, final String imageUrl, ImageSizeType type,
                                     final int errorVisibility, final ImageCallback imageCallback) {
        loadImageWithCallback(imageView, imageUrl, type, errorVisibility, imageCallback, R.drawable.im_groupchat_icon);
    }
}
