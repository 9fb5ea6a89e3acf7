/*
 * Makes viewclick.ViewClicks available under the binding package, adding nothing.
 */
package binding;

public class ViewClicks extends viewclick.ViewClicks {
}
