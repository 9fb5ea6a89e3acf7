/*
 * Holds the shared key string "busType" in one static field.
 */
package socket;

public class SocketConstants {

    public static String busTypeKey = "busType";

}
