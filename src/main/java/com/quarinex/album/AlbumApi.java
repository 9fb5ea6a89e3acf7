package com.quarinex.album;

import android.app.Activity;
import android.content.Intent;

import com.quarinex.album.model.Photo;

import java.util.List;

public class AlbumApi {

    private String mSDCardAppDir;
    private String mIconDir;

    private AlbumApi() {
    }

    public static AlbumApi getInstance() {
        return SingletonLoader.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance() call, and the JVM guarantees that
     * initialisation runs once even across threads.
     */
    private static class SingletonLoader {
        private static final AlbumApi INSTANCE = new AlbumApi();
    }

    /**
     * Overwrites both paths on every call. Until this runs, both getters return null.
     */
    public void init(String dir, String iconDir) {
        this.mSDCardAppDir = dir;
        this.mIconDir = iconDir;
    }

    public String getSDCardAppDir() {
        return this.mSDCardAppDir;
    }

    public String getIconDir() {
        return this.mIconDir;
    }

    /**
     * open custom album activity
     *
     * @param activity     activity
     * @param options      options
     * @param requestCode  requestCode
     */
    public static void openAlbumActivity(Activity activity, AlbumMediaOptions options, int requestCode) {
        AlbumGalleryActivity.openAlbumActivity(activity, AlbumGalleryActivity.class, options, requestCode);
    }

    /**
     * open album activity with date titles
     * @param activity
     * @param options
     * @param requestCode
     */
    public static void openAlbumTitleActivity(Activity activity, AlbumMediaOptions options, int requestCode) {
        AlbumGalleryActivity.openAlbumActivity(activity, AlbumGalleryTitleActivity.class, options, requestCode);
    }

    /**
     * Obtain the single selection media.
     */
    public static Photo obtainResult(Intent data) {
        // Both result readers use the same extra key. A missing extra yields null, and data itself
        // must not be null.
        return (Photo) data.getParcelableExtra("data_album_media");
    }

    /**
     * Obtain the multi selection media.
     */
    public static List<Photo> obtainMultipleResult(Intent data) {
        // Reads the list form of the same key, so it must be used for results that were stored as
        // a Parcelable ArrayList.
        return data.getParcelableArrayListExtra("data_album_media");
    }


}
