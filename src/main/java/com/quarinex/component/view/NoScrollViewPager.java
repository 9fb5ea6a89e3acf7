package com.quarinex.component.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same swipe-lockable pager under the component package name (login pages use this one).
 */
public class NoScrollViewPager extends com.quarinex.freshlegend.view.NoScrollViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
