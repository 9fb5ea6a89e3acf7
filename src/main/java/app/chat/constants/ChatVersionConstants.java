/*
 * A single int version value, 1, named by number.
 */
package app.chat.constants;

/**
 * 版本类常量。
 */
public interface ChatVersionConstants {
    int VERSION_1 = 1;
}
