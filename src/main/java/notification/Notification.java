/*
 * A plain holder of notification settings filled through its Builder; build returns the very
 * instance the setters wrote, so later setter calls still change it.
 */
package notification;

/**
 * A local notification: icon url, title, message, how long it stays (ms), its link and the route
 * a tap opens.
 */
public class Notification {

    private String icon;
    private String title;
    private String message;
    /**
     * An int of milliseconds, so the longest span it can hold is Integer.MAX_VALUE ms, about 24.8
     * days.
     */
    private int timeMillis;
    private String link;
    /**
     * Both flags default to false unless their setters are called.
     */
    private boolean autoCancel;
    private boolean alert;
    private String routePath;

    public static class Builder {
        /**
         * One instance per Builder; calling build twice returns the same object both times.
         */
        private final Notification n = new Notification();

        public Builder setIcon(String icon) {
            n.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            n.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            n.message = message;
            return this;
        }

        public Builder setTimeMillis(int timeMillis) {
            n.timeMillis = timeMillis;
            return this;
        }

        public Builder setLink(String link) {
            n.link = link;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            n.autoCancel = autoCancel;
            return this;
        }

        public Builder setAlert(boolean alert) {
            n.alert = alert;
            return this;
        }

        public Builder setRoutePath(String routePath) {
            n.routePath = routePath;
            return this;
        }

        public Notification build() {
            return n;
        }
    }
}
