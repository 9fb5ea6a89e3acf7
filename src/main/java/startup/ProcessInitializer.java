package startup;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Setup every process of the app needs, run from Application.onCreate before the main-process
 * check. Since Android 9 each process using WebView needs its own data directory, so a secondary
 * process gets the suffix of its name (the part after ':'). In debug builds WebView contents can
 * be inspected.
 */
public class ProcessInitializer {

    public static void init(Context context, String processName, boolean debug) {
        String packageName = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !TextUtils.isEmpty(processName)
                && !packageName.equals(processName)) {
            int colon = processName.indexOf(':');
            String suffix = colon >= 0 ? processName.substring(colon + 1) : processName;
            try {
                WebView.setDataDirectorySuffix(suffix);
            } catch (IllegalStateException e) {
                // a WebView was already created in this process; it keeps its directory
            }
        }
        if (debug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
