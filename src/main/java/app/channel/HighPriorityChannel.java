package app.channel;

/**
 * Socket priority while a chat screen is in front; HeartBeatHelper picks the heartbeat for it.
 */
public final class HighPriorityChannel {

    public static final HighPriorityChannel INSTANCE = new HighPriorityChannel();

    private HighPriorityChannel() {
    }
}
