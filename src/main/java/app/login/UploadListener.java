package app.login;

/**
 * The picture code of a phone check: whether one is needed, its token and image; and a request for
 * a new picture.
 */
public interface UploadListener extends LoadCallback {

    void showPictureCode(String account, int needCode, String verifyId, byte[] data);

    void refreshPictureCode();
}
