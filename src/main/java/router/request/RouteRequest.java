package router.request;

import android.os.Bundle;

import com.quarinex.router.enums.RouteType;

/**
 * One routing request: the path as given, the route key found in it, the extras, and once the
 * key is looked up, the route type, target class and (for providers) the provider.
 * Handlers, interceptors and callbacks all receive this class.
 */
public class RouteRequest {

    protected final String path;
    protected final String destinationKey;
    protected final Bundle extras = new Bundle();
    protected RouteType type;
    protected Class<?> destination;
    protected Object provider;

    public RouteRequest(String path, String destinationKey) {
        this.path = path;
        this.destinationKey = destinationKey;
    }

    /**
     * The path exactly as it was given to the router (a key, "cmd=key&..." or a URL).
     */
    public String getPath() {
        return path;
    }

    /**
     * The route key: the cmd of the path, or the path itself when it is a plain key.
     */
    public String getDestinationKey() {
        return destinationKey;
    }

    /**
     * Query parameters of the path plus the extras the caller added; never null.
     */
    public Bundle getExtras() {
        return extras;
    }

    /**
     * Null until the key has been looked up.
     */
    public RouteType getType() {
        return type;
    }

    public Class<?> getDestination() {
        return destination;
    }

    /**
     * The provider instance of a PROVIDER route, null for the other types.
     */
    public Object getProvider() {
        return provider;
    }
}
