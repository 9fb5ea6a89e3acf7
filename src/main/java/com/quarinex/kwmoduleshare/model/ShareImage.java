/*
 * Carries one shareable image in up to three forms (a file path, thumbnail bytes and a Bitmap),
 * each set independently and null until set.
 */
package com.quarinex.kwmoduleshare.model;

import android.graphics.Bitmap;

public class ShareImage {
    private String path;
    private byte[] thumb;
    private Bitmap bitmap;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public byte[] getThumb() {
        return thumb;
    }

    public void setThumb(byte[] thumb) {
        this.thumb = thumb;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
