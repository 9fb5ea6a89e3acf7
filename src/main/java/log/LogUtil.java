/*
 * Gives the log package the same static logging calls as logging.LogUtil, unchanged.
 */
package log;

public class LogUtil extends logging.LogUtil {
}
