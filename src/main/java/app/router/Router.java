package app.router;

import android.content.Context;
import android.os.Bundle;

/**
 * The router the components reach through Internal.getRouter(). A path is a route key
 * ("kwh5", "login"), "cmd=key&amp;a=b" or a URL whose cmd parameter is the key; each call
 * returns true when something handled the path. com.quarinex.router.Router has these members.
 */
public interface Router {

    boolean open(Context context, String path, Bundle extras);

    boolean openRoute(Context context, String path, Bundle extras);

    boolean navigate(Context context, String path, Bundle extras);

    boolean openUrl(Context context, String url);

    /**
     * Opens a link such as an H5 address carrying a cmd parameter.
     */
    default boolean route(Context context, String url) {
        return openUrl(context, url);
    }
}
