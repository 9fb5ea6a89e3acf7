/*
 * A single static helper that writes a string to a file path, first creating any missing parent
 * directories.
 */
package com.quarinex.component.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileWriteUtil {

    /**
     * Writes text as UTF-8 to path (appending when append), making its directory; false on
     * failure.
     */
    public static boolean write(String text, String path, boolean append) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // Its result is unchecked; a failure shows up when the stream opens, and write then
            // returns false.
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            // Null text writes zero bytes, which with append false still empties an existing file.
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
