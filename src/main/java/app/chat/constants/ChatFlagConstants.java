/*
 * Two int flag values, 0 and 1, named only by number.
 */
package app.chat.constants;

/**
 * 开关类常量。
 */
public interface ChatFlagConstants {
    int FLAG_0 = 0;
    int FLAG_1 = 1;
}
