/*
 * A Request holds only a url and is made through createRequest. load ignores a null request or
 * view and passes the url to GlideLoader.instance.loadImage with the view's own context.
 * displayImage does both steps in one call.
 */
package imageloader;

import android.widget.ImageView;

import com.quarinex.component.glide.GlideLoader;

/**
 * Loads network images into views through Glide; a request names the image.
 */
public class ImageLoader2 {

    public static class Request {
        private final String url;

        /**
         * Package-private, so other code makes requests through createRequest.
         */
        Request(String url) {
            this.url = url;
        }
    }

    public static Request createRequest(String url) {
        return new Request(url);
    }

    public static void load(Request request, ImageView imageView) {
        if (request == null || imageView == null) {
            return;
        }
        GlideLoader.instance.loadImage(imageView.getContext(), request.url, imageView, 0, 0, 0, 0);
    }

    public static void displayImage(ImageView imageView, String url) {
        load(createRequest(url), imageView);
    }
}
