/*
 * Int level values 0 through 4 plus 188, named only by number.
 */
package app.chat.constants;

/**
 * 层级类常量。
 */
public interface ChatLevelConstants {
    int LEVEL_0 = 0;
    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;
    int LEVEL_4 = 4;
    int LEVEL_188 = 188;
}
