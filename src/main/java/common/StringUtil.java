package common;

/**
 * String checks of the common library.
 */
public class StringUtil {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
