package image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.quarinex.component.glide.GlideLoader;

import java.util.Locale;

/**
 * Loads network images into views (through Glide, following the view's context); the image host
 * resizes on request with an imageView2 query.
 */
public class ImageLoader2 {

    private static final String SIZE_QUALITY_QUERY = "?imageView2/2/w/%d/h/%d/q/%d";

    public static void load(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        GlideLoader.load(imageView.getContext(), url, imageView);
    }

    public static void display(ImageView imageView, String url) {
        load(url, imageView);
    }

    public static void bindImageView(String url, ImageView imageView) {
        load(url, imageView);
    }

    /**
     * The url asking the host for at most width x height at the given quality; a url that already
     * has a query, or isn't http, is left as it is.
     */
    public static String buildImageUrl(String url, int width, int height, int quality) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("?")) {
            return url;
        }
        return url + String.format(Locale.US, SIZE_QUALITY_QUERY, width, height, quality);
    }
}
