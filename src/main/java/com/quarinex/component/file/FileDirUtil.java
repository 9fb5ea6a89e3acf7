package com.quarinex.component.file;

import android.content.Context;

import java.io.File;

public class FileDirUtil {

    /**
     * The app's private directory dirName (and its subDir, when given) under the files dir; not
     * created here.
     */
    public static File getStorageDir(Context context, String dirName, String subDir) {
        File dir = new File(context.getFilesDir(), dirName);
        return subDir == null ? dir : new File(dir, subDir);
    }
}
