// Stand-in for the LinkedME deep-link SDK client (vendor aar not served by Maven Central), under
// the name the app calls it by. LinkedME resolves a link on its own servers, which this build
// cannot reach: the stand-in keeps the SDK's switches but never resolves a link, so no
// LinkProperties are ever delivered and the middle activity is never started by it.
package deeplink;

import android.app.Application;
import android.util.Log;

public class LinkedMeClient {
    private static final String TAG = "LinkedMeClient";
    private static final LinkedMeClient INSTANCE = new LinkedMeClient();

    private Application application;
    private boolean debug;
    private boolean immediate = true;

    private LinkedMeClient() {
    }

    public static LinkedMeClient init(Application application) {
        INSTANCE.application = application;
        return INSTANCE;
    }

    public static LinkedMeClient getInstance() {
        return INSTANCE;
    }

    public LinkedMeClient enableDebug() {
        debug = true;
        return this;
    }

    /**
     * Whether a resolved link may be handed to the app right away; the app turns this on only
     * after an activity past the splash has resumed.
     */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
        if (debug) {
            Log.d(TAG, "immediate=" + immediate + ", app=" + application + ": link service not available");
        }
    }

    /**
     * Ends the handling of the current link; with nothing resolved there is nothing pending.
     */
    public void finishHandle() {
        immediate = false;
    }
}
