package pushstat;

/**
 * Push statistics endpoints, set by the app before the push config is built: activeHostUrl
 * registers this device as active for push (PushConfig.start), targetClickUrl counts a tapped
 * notification (KMessageActivity), endCallUrl ends the push session.
 */
public class CallUrls {
    public static String activeHostUrl;
    public static String targetClickUrl;
    public static String endCallUrl;
}
