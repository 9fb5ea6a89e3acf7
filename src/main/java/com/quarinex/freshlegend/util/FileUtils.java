package com.quarinex.freshlegend.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture names and paths on top of FileUtils2's app directories.
 */
public class FileUtils extends FileUtils2 {

    /**
     * "&lt;prefix&gt;_&lt;millis&gt;&lt;0-999&gt;&lt;suffix&gt;", no prefix part when prefix is empty.
     */
    public static String getUniquePicName(String suffix, String prefix) {
        return createUniqueFileName(suffix, prefix);
    }

    /**
     * Path of name inside dir under the app's files directory (created if missing).
     */
    public static String buildFilePath(String dir, String name) {
        return buildFilePath(dir, name, false);
    }

    /**
     * With isSDCard the directory is the shared "&lt;sdcard&gt;/freshlegend/dir", where the gallery
     * finds saved pictures.
     */
    public static String buildFilePath(String dir, String name, boolean isSDCard) {
        return getPathWithChild(dir, name, isSDCard);
    }

    public static File getSaveFolder(String dir, boolean isSDCard) {
        return getAppDirectory(dir, isSDCard);
    }

    public static File getAvatarFile(Context context, String name) {
        return new File(getAppDir(context), name);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /**
     * File path behind a file: or content: uri. A content uri without a readable file path (scoped
     * storage) is copied into the app directory and that copy's path is returned. Null on failure.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File copy = new File(getAppDir(context), createUniqueFileName(".tmp", "uri"));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            copyStream(in, out);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
