package app.login;

/**
 * Hands over image bytes with their type and local path, then signals completion.
 */
public interface UploadListener extends LoadCallback {

    void onUploadData(String uri, int imageType, String imageRealPath, byte[] data);

    void onUploadComplete();
}
