/*
 * Int state values 1, 2 and 3, named only by number.
 */
package app.chat.constants;

/**
 * 状态类常量。
 */
public interface ChatStateConstants {
    int STATE_1 = 1;
    int STATE_2 = 2;
    int STATE_3 = 3;
}
