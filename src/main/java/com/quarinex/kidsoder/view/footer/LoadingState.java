package com.quarinex.kidsoder.view.footer;

/**
 * Int codes for a footer: loading, complete, or no more items.
 */
public class LoadingState {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;
}
