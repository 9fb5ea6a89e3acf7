package com.quarinex.kidim.base.bridge.open;

/**
 * Reaches the running socket client from outside the library (instance and delegate are the
 * same bridge; both stay null while no client runs).
 */
public class OpenBridge {

    public static volatile OpenBridge instance;
    public static volatile OpenBridge delegate;

    private final Instrument instrument;

    private OpenBridge(Instrument instrument) {
        this.instrument = instrument;
    }

    /**
     * Makes instrument the one reached through the bridge; null removes the bridge.
     */
    public static void install(Instrument instrument) {
        OpenBridge bridge = instrument == null ? null : new OpenBridge(instrument);
        instance = bridge;
        delegate = bridge;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public interface Instrument {
        /**
         * Seconds between pings from now on.
         */
        void setHeartBeatInterval(int seconds);

        KidApp getKidApp();
    }

    /**
     * The app the client logged in for.
     */
    public static class KidApp {
        private final KidAppInfo info;

        public KidApp(String appCode) {
            info = new KidAppInfo(appCode);
        }

        public KidAppInfo getKidAppInfo() {
            return info;
        }
    }

    public static class KidAppInfo {
        private final String appCode;

        KidAppInfo(String appCode) {
            this.appCode = appCode;
        }

        public String getAppCode() {
            return appCode;
        }
    }
}
