package errorreport;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;

/**
 * Keeps a record of every uncaught exception: a crash file under "&lt;files&gt;/errors" (time,
 * thread, device, app version and stack trace; the newest MAX_FILES are kept), written before the
 * exception goes on to the handler that was installed before (the crash reporter or the system).
 */
public class ErrorCollector implements Thread.UncaughtExceptionHandler {

    private static final int MAX_FILES = 10;
    private static boolean installed;

    private final File dir;
    private final String version;
    private final Thread.UncaughtExceptionHandler previous;

    private ErrorCollector(Context context, Thread.UncaughtExceptionHandler previous) {
        this.dir = new File(context.getFilesDir(), "errors");
        this.previous = previous;
        String v;
        try {
            v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            v = "";
        }
        this.version = v;
    }

    public static synchronized void init(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        Thread.setDefaultUncaughtExceptionHandler(
                new ErrorCollector(context.getApplicationContext(), Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            save(thread, throwable);
        } catch (Throwable ignored) {
            // recording must never hide the crash itself
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private void save(Thread thread, Throwable throwable) throws Exception {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        long now = System.currentTimeMillis();
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + now + ".txt")))) {
            out.println("time: " + now);
            out.println("thread: " + thread.getName());
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + " android " + Build.VERSION.RELEASE);
            out.println("app version: " + version);
            throwable.printStackTrace(out);
        }
        File[] files = dir.listFiles();
        if (files != null && files.length > MAX_FILES) {
            Arrays.sort(files);
            for (int i = 0; i < files.length - MAX_FILES; i++) {
                files[i].delete();
            }
        }
    }
}
