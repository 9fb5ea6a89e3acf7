package state;

/**
 * Process-wide app state: whether a screen of the app is in the foreground (MainActivity sets it
 * when it resumes).
 */
public class AppState {

    private static final AppState INSTANCE = new AppState();

    private volatile boolean foreground;

    private AppState() {
    }

    public static AppState getInstance() {
        return INSTANCE;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
