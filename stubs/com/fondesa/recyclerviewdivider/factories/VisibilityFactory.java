// Stand-in for the recycler-view-divider library (com.fondesa, not served by Maven Central): the
// visibility factory of its 1.x/2.x API, telling which dividers of a group are drawn.
package com.fondesa.recyclerviewdivider.factories;

public abstract class VisibilityFactory {
    public static final int SHOW_NONE = 0;
    public static final int SHOW_ITEMS_ONLY = 1;
    public static final int SHOW_GROUP_ONLY = 2;
    public static final int SHOW_ALL = 3;

    /**
     * One of the SHOW_ constants for the group at groupIndex (a group is one item in a list).
     */
    public abstract int displayDividerForItem(int groupCount, int groupIndex);
}
