package app.login;

/**
 * Hands over image bytes with their type and local path, then signals completion.
 */
public interface UploadListener extends LoadCallback {

    void showPictureCode(String account, int needCode, String verifyId, byte[] data);

    void onUploadComplete();
}
