/*
 * Reads an asset or a plain file whole into a String decoded as UTF-8. Both public readers open a
 * stream, pass it to one shared copy loop, and turn any IOException into null so callers only have
 * to check for null.
 */
package com.quarinex.kidim.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * UTF-8 text of the asset name; null when it is missing.
     */
    public static String readAssetText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * UTF-8 text of the file at path; null when it cannot be read.
     */
    public static String readFileText(String path) {
        File file = new File(path);
        // A directory or a missing path returns null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at end of stream, which ends the loop. All chunks are collected first,
        // so a multi-byte UTF-8 character split across two 4096-byte reads still decodes intact at
        // the end.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
