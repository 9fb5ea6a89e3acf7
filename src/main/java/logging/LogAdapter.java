package logging;

/**
 * One output of LogCenter, formatted by its LogFormat. Subclasses decide per message whether it is
 * written; by default everything is.
 */
public class LogAdapter {

    private final LogFormat format;

    public LogAdapter(LogFormat format) {
        this.format = format;
    }

    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    public void log(int priority, String tag, String message) {
        format.log(priority, tag, message);
    }
}
