package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.quarinex.component.glide.GlideLoader;

/**
 * Image loading for the chat module: Glide with an optional target size and placeholder.
 */
public class ImageLoader2 {

    /**
     * w/h of 0 keep the view's size; placeholderRes (0 for none) also shows when loading fails.
     */
    public static void display(Context context, String url, ImageView imageView, int w, int h, int placeholderRes) {
        GlideLoader.instance.loadImage(context, url, imageView, w, h, 0, placeholderRes);
    }
}
