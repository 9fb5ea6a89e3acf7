/*
 * Int state codes for a footer: loading, finished loading, or no more items.
 */
package com.quarinex.freshlegend.view.footer;

public class LoadingState {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;
}
