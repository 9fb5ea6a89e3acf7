/*
 * Makes util.AnalyticsUtil's static tracking methods available from the utils package unchanged.
 */
package utils;

public class AnalyticsUtil extends util.AnalyticsUtil {
}
