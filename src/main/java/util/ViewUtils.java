/*
 * Inherits every ToastUtil static helper unchanged, under another class name.
 */
package util;

public class ViewUtils extends ToastUtil {
}
