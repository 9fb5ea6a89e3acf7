/*
 * Changes RefreshLayout's touch interception so that horizontal swipes pass through to children
 * such as a ViewPager. Each gesture records its down point first. Once a move goes past the touch
 * slop horizontally and is more horizontal than vertical, the gesture is flagged. Every later move
 * in that gesture then returns false without reaching the parent logic, and up or cancel clears
 * the flag.
 */
package com.quarinex.freshlegend.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 用于解决srl和viewpager滑动冲突事件问题
 */

public class VpSwipeRefreshLayout extends RefreshLayout {
    private final int touchSlop;
    private float lastTouchX;
    private float lastTouchY;

    private boolean isDragging;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                lastTouchX = ev.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    return false;
                }
                final float eventY = ev.getY();
                final float eventX = ev.getX();
                final float xDiff = Math.abs(eventX - lastTouchX);
                final float yDiff = Math.abs(eventY - lastTouchY);
                // For example, with a slop of 8, dx 20 and dy 5 flags the gesture, while dx 20 and
                // dy 30 falls through to RefreshLayout.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    isDragging = true;
                    return false;
                }

        }
        return super.onInterceptTouchEvent(ev);
    }

}
