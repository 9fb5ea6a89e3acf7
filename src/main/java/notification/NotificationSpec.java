package notification;

/**
 * Something that can be shown as a local notification; a tap opens routePath.
 */
public interface NotificationSpec {

    Notification toNotification(String routePath);
}
