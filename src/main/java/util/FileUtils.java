package util;

import com.quarinex.freshlegend.app.AppContext;

import java.io.File;

/**
 * Files of the monitor's downloaded tracking config.
 */
public class FileUtils {

    /**
     * "&lt;app files&gt;/monitor".
     */
    public static String getDir() {
        return new File(AppContext.instance.getFilesDir(), "monitor").getAbsolutePath();
    }

    public static boolean makeDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /**
     * Whether the file can be written: an existing file must be writable, a new one needs a
     * writable directory.
     */
    public static boolean canWrite(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.canWrite();
        }
        File parent = file.getAbsoluteFile().getParentFile();
        return parent != null && parent.canWrite();
    }
}
