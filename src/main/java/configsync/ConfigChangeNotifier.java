package configsync;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's own receivers that a new IM configuration was written (broadcast
 * ACTION_CONFIG_CHANGED, limited to this package).
 */
public class ConfigChangeNotifier {

    public static final String ACTION_CONFIG_CHANGED = "com.quarinex.kidim.action.CONFIG_CHANGED";

    public static void notifyConfigChanged(Context context) {
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION_CONFIG_CHANGED).setPackage(context.getPackageName()));
        }
    }
}
