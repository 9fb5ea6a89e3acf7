/*
 * Int mode values 0, 1 and 2, named only by number.
 */
package app.chat.constants;

/**
 * 模式类常量。
 */
public interface ChatModeConstants {
    int MODE_0 = 0;
    int MODE_1 = 1;
    int MODE_2 = 2;
}
