package logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each message to every registered LogAdapter that accepts it. Nothing is written until an
 * adapter is added.
 */
public class LogCenter {

    private static final List<LogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    public static void addLogAdapter(LogAdapter adapter) {
        ADAPTERS.add(adapter);
    }

    static void log(int priority, String tag, String message) {
        for (LogAdapter adapter : ADAPTERS) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }
}
