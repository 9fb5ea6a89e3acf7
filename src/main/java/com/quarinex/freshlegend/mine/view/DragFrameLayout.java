/*
 * Holds a RecyclerView as child 0 and a FloatFrameLayout as child 1, and uses ViewDragHelper to
 * pull the list down with damping whenever it cannot scroll further up. Offsets flow through
 * dispatchOffset to the float bar and to the DragListener. While the list sits at top 0, the
 * list's own scrolling sends the negated accumulated scroll. While the list is being dragged with
 * no accumulated scroll, its top is sent. On release the list settles at 0 or at full height.
 * onSizeChanged records the heights that onLayout and onDragStateChanged compare the list's top
 * against.
 */
package com.quarinex.freshlegend.mine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.function.net.KidException;

/**
 * Lets the RecyclerView of the mine page be dragged down and passes the
 * scroll offset on to the floating title bar and the listener.
 */
public class DragFrameLayout extends FrameLayout {

    private RecyclerView recyclerView;
    private FloatFrameLayout floatLayout;

    private ViewDragHelper dragHelper;

    private DragListener dragListener;

    /**
     * Running sum of every dy the RecyclerView reported since onLayout last reset it to 0.
     */
    private int scrollOffset = 0; // 滚动偏移量

    /**
     * Set to this view's height in onSizeChanged. It is the vertical range given to ViewDragHelper
     * and the top at which the list counts as fully pulled down.
     */
    private int dragRange; // 可以拖拽的范围
    /**
     * Previous height if there was one, otherwise the current height; onLayout also treats this
     * top as an expanded position.
     */
    private int expandedTop; // 上次测量的高度

    /**
     * Damping for drag movement; the release threshold also uses it.
     */
    private final float dragFactor = 0.382F; 

    /**
     * Link handed to onExpandedWithLink. hasPendingLink decides whether a release may settle the
     * list at full height.
     */
    private String pendingLink;
    private boolean hasPendingLink = false;
    /**
     * Limits onExpandedWithLink to one call until onLayout clears this flag.
     */
    private boolean linkSent = false;
    private boolean pendingFlag = false;
    
    /**
     * While true, both touch methods refuse events; the next ACTION_DOWN clears it.
     */
    private boolean touchLocked = false;

    public DragFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is a precondition: anything other than RecyclerView then FloatFrameLayout
        // throws KidException during inflation.
        View header = getChildAt(0);
        View footer = getChildAt(1);
        if (!(header instanceof RecyclerView)) {
            throw new KidException("DragFrameLayout must have RecyclerView");
        }
        if (!(footer instanceof FloatFrameLayout)) {
            throw new KidException("DragFrameLayout must have FloatFrameLayout");
        }
        recyclerView = (RecyclerView) header;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // Scroll offsets are forwarded only while the list sits at its rest position, so
                // they do not mix with drag offsets.
                if (DragFrameLayout.this.recyclerView.getTop() == 0) {
                    dispatchOffset(-scrollOffset);
                } else if (DragFrameLayout.this.recyclerView.getTop() == 0 && scrollOffset == 0) {
                    dispatchOffset(0);
                }
            }
        });
        floatLayout = (FloatFrameLayout) footer;
    }

    private void init() {
        createDragHelper();
    }

    private void createDragHelper() {
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the RecyclerView can be captured, and only when no drag or settle is
                // already running.
                return !isDragging() && child == recyclerView;
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return dragRange;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return 0;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // ViewDragHelper passes top as the old top plus dy, so the result moves by 0.618
                // of the finger. From top 0 with dy 100 this gives 100 - 38 = 62. The list is
                // never allowed above 0.
                return Math.max(0, top - (int) (dy * dragFactor));
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // A drag is reported only when the list is not scrolled, so the bar follows either
                // the drag or the scroll.
                if (scrollOffset == 0) {
                    dispatchOffset(top);
                }
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return 0;
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                int top = getMeasuredHeight();
                // Release threshold is height × 0.382 × 0.618. A height of 1000 gives about 236,
                // so a release at top 300 counts as expanded.
                float offset = top * dragFactor * 0.61800003F;
                boolean expanded = releasedChild.getTop() > offset;

                boolean hasLink = hasPendingLink;

                int targetTop = 0;
                // Even past the threshold, the list goes back to 0 unless a link is pending.
                // onExpanded still fires for every expanded release.
                if (!expanded || !hasLink) {
                    targetTop = 0;
                } else {
                    targetTop = top;
                }
                dragHelper.settleCapturedViewAt(0, targetTop);
                if (expanded) {
                    notifyExpanded();
                }
                // Starts redrawing so that computeScroll drives the settle animation.
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                onDragStateChanged(state);
            }

            @Override
            public int getOrderedChildIndex(int index) {
                // findTopChildUnder asks for every index through this, so hit testing only ever
                // finds child 0, the RecyclerView, and never the float bar.
                return 0;
            }
        });
    }

    private void notifyExpanded() {
        if (dragListener != null) {
            dragListener.onExpanded();
        }
    }

    private void dispatchOffset(int offset) {
        if (floatLayout != null) {
            floatLayout.applyScroll(offset);
        }
        if (dragListener != null) {
            dragListener.onOffsetChanged(offset);
        }
    }

    private void onDragStateChanged(int state) {
        // Counts as expanded only once settling has stopped with the list's top exactly at
        // dragRange.
        boolean expanded = state == ViewDragHelper.STATE_IDLE && recyclerView.getTop() == dragRange;
        if (expanded && !linkSent) {
            linkSent = true;
            dragListener.onExpandedWithLink(pendingLink);
        }
    }

    private boolean isDragging() {
        return dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    private void setPendingLink(String link) {
        hasPendingLink = !TextUtils.isEmpty(link);
        pendingLink = link;
    }

    public void requestLayoutIfSettled() {
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            // A layout pass is only useful at rest in an expanded position, where onLayout resets
            // state and FrameLayout places the list back.
            if (recyclerView.getTop() == dragRange || recyclerView.getTop() == expandedTop) {
                requestLayout();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // This check must run before super.onLayout, because laying out moves the list back to its
        // layout position. At an expanded top it zeroes the scroll sum, re-arms linkSent and tells
        // listeners offset 0.
        if (recyclerView.getTop() == dragRange || recyclerView.getTop() == expandedTop) {
            scrollOffset = 0;
            linkSent = false;
            dispatchOffset(0);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a change from 800 to 1000 gives dragRange 1000 and expandedTop 800. On the
        // first sizing oldh is 0, so both become h.
        dragRange = h;
        expandedTop = dragRange;
        if (oldh > 0) {
            expandedTop = oldh;
        }
    }

    @Override
    public void computeScroll() {
        // Keeps posting frames until ViewDragHelper reports that the settle has finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When the list has nested scrolling turned off, its requests are ignored so this view can
        // still intercept and start a drag.
        if (recyclerView == null || ViewCompat.isNestedScrollingEnabled(recyclerView)) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private boolean canScrollUp() {
        // Direction -1 asks whether the list can still scroll toward its start. While it can,
        // touches go to the list and no drag begins.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return ViewCompat.canScrollVertically(recyclerView, -1) || recyclerView.getScrollY() > 0;
        } else {
            return ViewCompat.canScrollVertically(recyclerView, -1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any exception from the drag helper ends handling of that event with false.
        try {
            int action = MotionEventCompat.getActionMasked(event);
            if (touchLocked && action == MotionEvent.ACTION_DOWN) {
                touchLocked = false;
            }
        	if (!isEnabled() || touchLocked || canScrollUp()) {
        		return false;
            }
        	dragHelper.processTouchEvent(event);
        	return true;
        } catch (Exception e) {
		}
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        if (touchLocked && action == MotionEvent.ACTION_DOWN) {
            touchLocked = false;
        }
        if (!isEnabled() || touchLocked || canScrollUp()) {
            return false;
        }
        // After the same gating as onTouchEvent, ViewDragHelper decides from touch slop whether to
        // take over the gesture.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * onExpanded fires on each release past the threshold, onExpandedWithLink fires once when the
     * list rests at dragRange, and onOffsetChanged receives every dispatched offset.
     */
    public interface DragListener {

        void onExpanded();

        void onExpandedWithLink(String link);

        void onOffsetChanged(int offset);
    }
}
