/*
 * Wraps a RecyclerView (child 0) and a FloatFrameLayout (child 1) and uses a ViewDragHelper so the
 * user can pull the list downward once it can no longer scroll up. Touch events reach the drag
 * helper only in that state. Both the dragged top and the list's own scroll total become one
 * offset, which goes to the float view's applyParallax and to the OnDragListener. A release past a
 * threshold with pulling enabled settles the list at the layout's full height and, once idle,
 * reports the stored dropdown link. reset() and onLayout move the list back and clear the per-pull
 * state.
 */
package com.quarinex.freshlegend.ui.setting.view;

import android.content.Context;
import android.os.Build;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quarinex.component.function.net.KidException;

public class DragFrameLayout extends FrameLayout {

    // 黄金分割
    private final float GOLD_POINT = 0.382f;
    /**
     * Child 0, which must be a RecyclerView; it is the only view the drag helper captures and
     * moves.
     */
    private RecyclerView mTarget;
    private boolean mReturningToStart;
    /**
     * mDragRange is the current layout height and also the resting top of a fully pulled list.
     * mOldDragRange keeps the previous height, so a list left at the old bottom is still
     * recognised after a resize.
     */
    private int mDragRange, mOldDragRange;
    private ViewDragHelper mDragHelper;
    private FloatFrameLayout mFloatView;
    /**
     * 竖直偏移量,判断当前是否处在不可下拉区域
     */
    private int mOffsetY;
    private OnDragListener mOnDragListener;
    private String mDropdownUrl;
    /**
     * Set when onViewScrolled2End fires for a pull, so the end is reported only once; onLayout
     * clears it.
     */
    private boolean mIsInHandler;
    /**
     * Decides whether a qualifying release settles the list at the bottom; enablePulldown sets it
     * from the link.
     */
    private boolean mEnablePull;
    private boolean mIsBlackVip;

    public DragFrameLayout(Context context) {
        super(context);
        init();
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnDragListener(OnDragListener listener) {
        mOnDragListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child order is fixed: a missing or wrong child at index 0 or 1 throws KidException
        // during inflation.
        final View child = getChildAt(0);
        final View float_child = getChildAt(1);
        if (child instanceof RecyclerView) {
            mTarget = (RecyclerView) child;
        } else {
            throw new KidException("DragFrameLayout must have RecyclerView");
        }
        if (float_child instanceof FloatFrameLayout) {
            mFloatView = (FloatFrameLayout) float_child;
        } else {
            throw new KidException("DragFrameLayout must have FloatFrameLayout");
        }
        mTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mOffsetY totals the list's own scroll. While the list is not dragged (top 0),
                // the negated total is sent out, so scrolling 120 px of content reports -120.
                mOffsetY += dy;
                if (mTarget.getTop() == 0) {
                    dispatchViewScrolled(-mOffsetY);
                } else if (mTarget.getTop() == 0 && mOffsetY == 0) {
                    dispatchViewScrolled(0);
                }
            }
        });
    }

    private void init() {
        initDragHelper();
    }

    private void initDragHelper() {

        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Capture is refused while the helper is dragging or settling, and only the
                // RecyclerView can be captured.
                return !DragFrameLayout.this.isSetting() && (child == mTarget);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return 0;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return mDragRange;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return 0;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // top is the proposed position (current top + dy); subtracting 0.382 of dy damps
                // the drag. From top 100 with dy 50: 150 - (int) 19.1 = 131, so the list moves 31
                // px instead of 50. The result is never below 0.
                return Math.max(0, top - ((int) (dy * GOLD_POINT)));
            }

            @Override
            public int getOrderedChildIndex(int index) {
                // Makes the helper's hit test resolve every index to child 0, so capture only ever
                // considers the list.
                return 0;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // Drag tops are reported only while the list's internal scroll total is zero, so
                // drag offsets and scroll offsets are not mixed.
                if (mOffsetY == 0) {
                    dispatchViewScrolled(top);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // The pull threshold is height × 0.382 × 0.618. For a 1000 px layout that is about
                // 236 px, so a release at top 240 qualifies.
                int dragrange = DragFrameLayout.this.getMeasuredHeight();
                // 触发下拉刷新的位移值
                final boolean needFling = (releasedChild.getTop()) > (dragrange * GOLD_POINT) *
                        0.618f;
                // 不满足触发条件时回弹
                final boolean canPull = mEnablePull;
                // A qualifying release with pulling enabled settles the list at the full height,
                // below the visible area; any other release springs back to 0. invalidate triggers
                // computeScroll, which drives the settle frames.
                mDragHelper.settleCapturedViewAt(0, needFling && canPull ? dragrange : 0);
                if (needFling && canPull) {
                    dispatchViewReleased();
                }
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                dispatchViewDragStateChanged(state);
            }
        });
    }

    private void dispatchViewReleased() {
        if (mOnDragListener != null) {
            mOnDragListener.onViewReleased();
        }
    }

    private void dispatchViewScrolled(int scrollY) {
        if (mFloatView != null) {
            mFloatView.applyParallax(scrollY);
        }
        if (mOnDragListener != null) {
            mOnDragListener.onViewScrolled(scrollY);
        }
    }

    private void dispatchViewDragStateChanged(int state) {
        // Fires after settling ends with the list at mDragRange. mIsInHandler blocks repeats until
        // onLayout clears it.
        if (state == ViewDragHelper.STATE_IDLE && mTarget.getTop() == mDragRange && !mIsInHandler) {
            mIsInHandler = true;
            mOnDragListener.onViewScrolled2End(mDropdownUrl);
        }
    }

    private boolean isSetting() {
        // True while the helper is dragging or settling.
        return mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    private void enablePulldown(String link) {
        // A null or empty link turns pulling off; this link is what onViewScrolled2End later
        // receives.
        mEnablePull = !TextUtils.isEmpty(link);
        mDropdownUrl = link;
    }

    public void reset() {
        // Acts only when idle with the list at the bottom under either the current or the previous
        // height. The relayout lets onLayout clear the pull state.
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && (mTarget.getTop() ==
                mDragRange || mTarget.getTop() == mOldDragRange)) {
            DragFrameLayout.this.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Checked before super.onLayout, which lays the list out at its normal position and would
        // hide the dragged top. Resetting mOffsetY and mIsInHandler and sending 0 prepares the
        // next pull.
        if (mTarget.getTop() == mDragRange || mTarget.getTop() == mOldDragRange) {
            mOffsetY = 0;
            mIsInHandler = false;
            dispatchViewScrolled(0);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDragRange = h;
        mOldDragRange = mDragRange;
        // oldh is 0 on the first size pass, so both ranges then equal h.
        if (oldh > 0) {
            mOldDragRange = oldh;
        }
    }

    @Override
    public void computeScroll() {
        // Advances the settle started in onViewReleased one frame at a time until the helper
        // reports that it is done.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When the list has nested scrolling disabled, its requests to block interception are
        // dropped, so this layout can still take over the gesture.
        if (mTarget == null || ViewCompat.isNestedScrollingEnabled(mTarget)) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private boolean canChildScrollUp() {
        // Direction -1 asks whether the list can scroll toward its start; on older platforms a
        // positive scrollY also counts.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return ViewCompat.canScrollVertically(mTarget, -1) || mTarget.getScrollY() > 0;
        } else {
            return ViewCompat.canScrollVertically(mTarget, -1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        try {
            final int action = MotionEventCompat.getActionMasked(event);

            if (mReturningToStart && action == MotionEvent.ACTION_DOWN) {
                mReturningToStart = false;
            }
            // While the list can still scroll up, touches are left to the list; the drag helper
            // sees events only once the list is at its top.
            if (!isEnabled() || mReturningToStart || canChildScrollUp()) {
                // Fail fast if we're not in a state where a swipe is possible
                return false;
            }

            mDragHelper.processTouchEvent(event);
            handled = true;
        } catch (Exception e) {
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;

        final int action = MotionEventCompat.getActionMasked(ev);

        if (mReturningToStart && action == MotionEvent.ACTION_DOWN) {
            mReturningToStart = false;
        }
        if (!isEnabled() || mReturningToStart || canChildScrollUp()) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        handled = mDragHelper.shouldInterceptTouchEvent(ev);

        return handled;
    }

    /**
     * Receives pull events: onViewReleased after a qualifying release; onViewScrolled with
     * positive drag tops, negative list-scroll totals, or 0 on reset; and onViewScrolled2End with
     * the stored link once the list has settled at the bottom.
     */
    public interface OnDragListener {
        void onViewReleased();

        void onViewScrolled(int scrollY);

        void onViewScrolled2End(String dropdown);
    }
}
