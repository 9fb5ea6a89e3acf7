/*
 * Reads a video's pixel dimensions from its metadata, for local paths or http(s) urls, and lets
 * every read failure reach the caller.
 */
package media;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class MediaUtils {

    /**
     * {width, height} of the video at path or http(s) url; throws when it cannot be read.
     */
    public static int[] getVideoSize(String source) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Http(s) sources use the url-and-headers overload, here with no headers; anything
            // else, null included, goes to the path overload.
            if (source != null && (source.startsWith("http://") || source.startsWith("https://"))) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else {
                retriever.setDataSource(source);
            }
            // extractMetadata can return null, and parseInt then throws NumberFormatException to
            // the caller.
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return new int[]{width, height};
        } finally {
            // Released in finally so the retriever's native resources are freed even when reading
            // fails.
            retriever.release();
        }
    }
}
