package app.channel;

/**
 * Socket priority while the app is in front; HeartBeatHelper picks the heartbeat for it.
 */
public final class NormalPriorityChannel {

    public static final NormalPriorityChannel INSTANCE = new NormalPriorityChannel();

    private NormalPriorityChannel() {
    }
}
