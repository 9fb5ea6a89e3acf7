/*
 * Touch handling decides between passing a gesture to the content and taking it. Once the downward
 * move passes the touch slop, offset is set on every move, and applyOffset moves the content and
 * the header together. Release either animates offset back to 0 or holds it at refreshDistance
 * while refreshing. The IRefreshStatus header is updated at each step. The refreshing flag blocks
 * all touch handling until setRefreshing(false) is called.
 */
package com.quarinex.freshlegend.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh container for one content child. Pulling down while the content is at its top
 * drags it (through the drag distance converter) and shows a header above it; releasing past the
 * refresh distance holds the header and calls OnRefreshListener.onRefresh.
 * setRefreshing(false) slides the content back.
 */
public class RefreshLayout extends ViewGroup {

    /**
     * Length of each offset animation in milliseconds.
     */
    private static final int ANIMATE_DURATION = 200;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final View headerView;
    private final IRefreshStatus refreshStatus;
    /**
     * Turns the raw finger distance into the offset actually applied, given refreshDistance.
     */
    private final IDragDistanceConverter dragDistanceConverter = new MaterialDragDistanceConverter();
    private final int touchSlop;
    /**
     * Both the header height and the offset needed to trigger a refresh. For example, at density
     * 2.0 it is 128 px.
     */
    private final float refreshDistance;

    /**
     * Filled in lazily by getTarget, then reused.
     */
    private View target;
    private OnRefreshListener onRefreshListener;
    private ValueAnimator animator;

    /**
     * While true, both touch methods ignore input, so a refresh in progress cannot be dragged.
     */
    private boolean refreshing;
    private boolean dragging;
    /**
     * Moved to the point where the slop was passed, so the pull is measured from there.
     */
    private float initialDownY;
    /**
     * The current translation of content and header, in pixels; 0 means at rest.
     */
    private float offset;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = 64 * context.getResources().getDisplayMetrics().density;
        RefreshHeader header = new RefreshHeader(context);
        headerView = header;
        refreshStatus = header;
        // The header is added before any content child. getTarget skips it by identity, so the
        // content can sit at any index.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDistance));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * Shows or ends the refreshing state without calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        // An unchanged value returns early, so repeated calls do not restart the animation or redo
        // the header state.
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            refreshStatus.refreshing();
            // Animates from wherever the offset is now, so this also works mid-drag or from rest.
            animateOffsetTo(refreshDistance);
        } else {
            // The header is reset by the animator's update listener once the offset reaches 0.
            animateOffsetTo(0);
        }
    }

    /**
     * Uses the first child that is not the header and caches it. Later layout passes reuse the
     * cached view without searching again.
     */
    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Checks the view and then, recursively, each visible descendant. Any one that can still
     * scroll up blocks the pull, for example a list nested inside a wrapper layout.
     */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this layout's own size from the specs. The two children are measured by hand below,
        // because ViewGroup does not measure children itself.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View content = getTarget();
        if (content != null) {
            // The content fills the padded area exactly, whatever its own layout params say.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The header is always exactly refreshDistance tall, so an offset of refreshDistance shows
        // it completely.
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) refreshDistance, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getTarget();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        // The header sits just above the content and moves down with it.
        headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        // Layout does not clear the translation, but re-applying it keeps content and header in
        // step at the current offset.
        applyOffset(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getTarget();
        // The gesture is taken only when the content is already at its top. Otherwise the content
        // keeps the events to scroll itself.
        if (!isEnabled() || refreshing || content == null || canScrollUp(content)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward motion past the slop counts; upward motion never starts a drag.
                if (!dragging && ev.getY() - initialDownY > touchSlop) {
                    startDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes over the gesture, and later events come to onTouchEvent instead of
        // the content.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                // Claiming the down event keeps the later move and up events coming here when no
                // child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - initialDownY > touchSlop) {
                    startDrag(ev.getY());
                }
                if (dragging) {
                    // Moving back above the start point is clamped to 0, so the content never
                    // shifts upward.
                    float pulled = Math.max(0, ev.getY() - initialDownY);
                    applyOffset(dragDistanceConverter.convert(pulled, refreshDistance));
                    // The fraction is pulled progress; for example, an offset of 64 with a
                    // refreshDistance of 128 gives 0.5.
                    refreshStatus.pullProgress(offset, offset / refreshDistance);
                    // The header label switches on every move as the offset crosses
                    // refreshDistance, in either direction.
                    if (offset >= refreshDistance) {
                        refreshStatus.releaseToRefresh();
                    } else {
                        refreshStatus.pullToRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only a real finger lift past the threshold refreshes; a cancel always
                    // springs back even when pulled far enough.
                    if (offset >= refreshDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        // Animates from the release offset to refreshDistance, so an overshoot
                        // slides back to hold the header exactly in view.
                        setRefreshing(true);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        // A release short of the threshold springs back to 0, which then resets
                        // the header.
                        animateOffsetTo(0);
                    }
                }
                return true;
        }
        return false;
    }

    private void startDrag(float y) {
        // The drag starts from the point where the slop was passed, so the content does not jump.
        initialDownY = y;
        dragging = true;
        // Stops any spring-back or settle animation so it does not fight the finger.
        if (animator != null) {
            animator.cancel();
        }
        // Stops the parent from taking the gesture for the rest of the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void animateOffsetTo(final float end) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so a cancelled animation hands over smoothly.
        animator = ValueAnimator.ofFloat(offset, end);
        animator.setDuration(ANIMATE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
                // The header resets only when the offset has settled at 0 and no refresh has
                // started in the meantime.
                if (end == 0 && offset == 0 && !refreshing) {
                    refreshStatus.reset();
                }
            }
        });
        animator.start();
    }

    private void applyOffset(float value) {
        offset = value;
        View content = getTarget();
        if (content != null) {
            // Content and header move by the same amount. Because the header is laid out directly
            // above the top, an offset of refreshDistance brings all of it into view.
            content.setTranslationY(value);
        }
        headerView.setTranslationY(value);
    }

    /**
     * Default header: a spinner and a line of text following the pull states.
     */
    private static class RefreshHeader extends LinearLayout implements IRefreshStatus {
        /**
         * A header row like the load-more footer's, with a spinner that shows only while
         * refreshing.
         */
        private final ProgressBar progressBar;
        private final TextView textView;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(progressBar);
            textView = new TextView(context);
            textView.setPadding((int) (8 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
            addView(textView);
            // Starts in the idle look before any pull.
            reset();
        }

        /**
         * Left empty, so this header shows no progress between state changes.
         */
        @Override
        public void pullProgress(float distance, float fraction) {
        }

        @Override
        public void pullToRefresh() {
            progressBar.setVisibility(GONE);
            textView.setText("下拉刷新");
        }

        @Override
        public void releaseToRefresh() {
            progressBar.setVisibility(GONE);
            textView.setText("释放立即刷新");
        }

        @Override
        public void refreshing() {
            progressBar.setVisibility(VISIBLE);
            textView.setText("正在刷新...");
        }

        /**
         * Same look as pullToRefresh, so a finished refresh returns to the idle label.
         */
        @Override
        public void reset() {
            progressBar.setVisibility(GONE);
            textView.setText("下拉刷新");
        }
    }
}
