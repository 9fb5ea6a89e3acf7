package upload;

/**
 * Client side of a file upload: how far an upload has got.
 */
public class UploadClient {

    public interface ProgressListener {
        /**
         * complete of total bytes of the upload id have been sent.
         */
        void onProgress(String id, long complete, long total);
    }
}
