/*
 * Pairs a MethodInfo with an int eventType in two public mutable fields.
 */
package app.tracking;

public class ExecutionRecord {

    public MethodInfo methodInfo;
    public int eventType;

}
