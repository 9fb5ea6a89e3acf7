/*
 * Exposes util.ToastUtil under the common package and adds nothing of its own.
 */
package common;

public class ToastUtil extends util.ToastUtil {
}
