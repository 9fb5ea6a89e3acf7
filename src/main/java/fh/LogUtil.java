/*
 * Exposes logging.LogUtil under package fh and adds no members of its own.
 */
package fh;

public class LogUtil extends logging.LogUtil {
}
