/*
 * Gates all touch handling on one flag: while scrollble is false, both touch methods return false
 * without calling ViewPager, so swipes never page. setCurrentItem(int) passes smoothScrollble as
 * the animate flag, so false jumps straight to the page. The two-argument setCurrentItem is not
 * overridden and ignores the flag.
 */
package com.quarinex.freshlegend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe paging can be switched off (tab hosts page only through setCurrentItem),
 * and whose page changes can be made instant.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scrollble = true;
    private boolean smoothScrollble = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    public void setSmoothScrollble(boolean smoothScrollble) {
        this.smoothScrollble = smoothScrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit keeps ViewPager from seeing the event at all, so it never starts a
        // drag.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, smoothScrollble);
    }
}
