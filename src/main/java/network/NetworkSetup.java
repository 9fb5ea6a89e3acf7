package network;

import com.quarinex.freshlegend.app.AppContext;

/**
 * Readies the Volley client before a request is built: the first call gives {@link NetworkClient} its
 * queue on the application context (nothing else calls NetworkClient.init).
 */
public class NetworkSetup {

    private static boolean ready;

    public static synchronized void setup() {
        if (!ready && AppContext.instance != null) {
            NetworkClient.getInstance().init(AppContext.instance);
            ready = true;
        }
    }
}
