package clock;

/**
 * The clock of the chat: the device clock moved by the offset to the server's clock, which is
 * learnt from the times the server sends.
 */
public class ClockUtils {

    private static volatile long offset;

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    /**
     * serverTime: milliseconds the server gave for "now"; 0 or less is ignored.
     */
    public static void syncServerTime(long serverTime) {
        if (serverTime > 0) {
            offset = serverTime - System.currentTimeMillis();
        }
    }
}
