/*
 * Two int constants, STATE_ONE and STATE_TWO, for shared state comparisons.
 */
package app.tracking;

public class StateConstants {

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;

}
