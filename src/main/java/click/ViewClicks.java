/*
 * Exposes viewclick.ViewClicks under the click package name with no additions.
 */
package click;

public class ViewClicks extends viewclick.ViewClicks {
}
