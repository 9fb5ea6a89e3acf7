/*
 * Contract for objects that can render their own JSON string form.
 */
package message;

public interface JsonConvertible {

    String toJson();
}
