package app.channel;

/**
 * Socket priority while the app is in the background; HeartBeatHelper picks the heartbeat for it.
 */
public final class LowPriorityChannel {

    public static final LowPriorityChannel INSTANCE = new LowPriorityChannel();

    private LowPriorityChannel() {
    }
}
