/*
 * A floating, draggable icon overlay. The inflated RelativeLayout child is placed from the model's
 * fractional x/y config and shows an image that opens a link and notifies the listener, while an
 * optional close button hides the whole view. Touches go to a ViewDragHelper only when the down
 * event lands in the 62dp square at the child's top-left. onViewPositionChanged records the
 * child's position, and onLayout reapplies it so later layout passes don't snap the child back.
 * The constructor runs init, which inflates the layout and builds the drag helper through
 * initData, before it stores the context.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.home.model.CmsModel60012;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.ScreenUtils2;
import com.quarinex.router.Router;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

public class CmsView60012 extends FrameLayout implements CmsView {

    private ImageView close;
    private ImageView image;
    private RelativeLayout view;
    /**
     * Set on every ACTION_DOWN and kept for the rest of that gesture; it selects drag handling or
     * normal touch handling.
     */
    private boolean clickInside;
    /**
     * Assigned after init runs, but it is read only inside the image click listener, so it is set
     * by the time it is used.
     */
    private Context context;

    public CmsView60012(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        this.context = context;
        // The view gives itself RelativeLayout params that fill the parent.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CmsView60012(Context context) {
        this(context, null);
    }

    public CmsView60012(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event decides, so a drag that starts on the icon stays with the helper
        // even after the finger leaves the 62dp square.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clickInside = touchInside(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (clickInside) {
            // Lets the helper take the touch stream away from the clickable image once the
            // movement passes the touch slop.
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickInside) {
            // Returning true keeps the rest of the gesture coming here, so the helper sees every
            // move and up event.
            mDragHelper.processTouchEvent(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Coordinates are relative to this view and the bounds are exclusive. Example: if the child's
     * left is 100 and 62dp is 186 px, x must fall strictly between 100 and 286, and y likewise
     * from the child's top.
     */
    private boolean touchInside(MotionEvent ev) {
        View view = getChildAt(0);
        float x = ev.getX();
        float y = ev.getY();
        int left = view.getLeft();
        int top = view.getTop();

        if (x > left && x < (left + DensityUtil.dpToPx(getContext(), 62.0F)) && y > top && y < (top + DensityUtil.dpToPx(getContext(), 62.0F)))
            return true;
        return false;
    }

    private void init() {
        // The rest of the class assumes exactly one child, reached as getChildAt(0).
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.fl_view_cms_60012, null));
        close = (ImageView) findViewById(R.id.close_iv);
        image = (ImageView) findViewById(R.id.image_iv);

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole overlay, not just the child. setData does not reset the
                // visibility.
                setVisibility(View.GONE);
            }
        });
        initData();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After the normal layout pass, the child is moved back to its last dragged position;
        // without this, any relayout would put it back at the margins set in setData.
        restorePosition();
    }

    private void restorePosition() {
        // -1 for both coordinates means the child has never been dragged, so the layout from its
        // margins stands.
        if (mLastX == -1 && mLastY == -1)
            return;
        view.layout(
                (int) mLastX,
                (int) mLastY,
                (int) mLastX + view.getMeasuredWidth(),
                (int) mLastY + view.getMeasuredHeight()
        );
    }

    /**
     * Filled by the drag callback with the child's x/y inside this view; both start at -1 as the
     * never-dragged marker.
     */
    private float mLastX = -1f;
    private float mLastY = -1f;

    /**
     * Clamps a margin to the range 0 to maxMargin. Example: 1200 with a max of 1018 gives 1018,
     * and -5 gives 0.
     */
    private int getOptimalMargin(int origin, int maxMargin) {
        if (origin < 0) {
            return 0;
        }
        return Math.min(origin, maxMargin);
    }

    public void setData(CmsModel model) {
        if (model instanceof CmsModel60012) {
            CmsModel60012 customModel = (CmsModel60012) model;

            CmsModel60012.CustomFixtureConfig config = customModel.getConfig();
            if (config.isHideable()) {
                close.setVisibility(VISIBLE);
            } else {
                close.setVisibility(GONE);
            }
            double x = config.getX();
            double y = config.getY();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The config x and y are fractions of the usable width and height. Example: on a 1080
            // px screen with x = 0.5, leftMargin is 540; it is then clamped to at most 1080 minus
            // the 62dp icon size.
            int maxMargin = ScreenUtils2.getScreenHeight() - ScreenUtils2.getStatusBarHeight() - DisplayUtils.dpToPx(98.0F);
            int leftMargin = (int) (ScreenUtils2.getScreenWidth() * x);
            int topMargin = (int) (maxMargin * y);
            int itemSize = DisplayUtils.dpToPx(62.0F);
            int extraBarHeight = DisplayUtils.dpToPx(12.0F);
            int screenWidth = ScreenUtils2.getScreenWidth() - itemSize;
            // The vertical limit also leaves room for the icon and an extra 12dp bar, so the icon
            // stays fully above the bottom.
            int screenHeight = maxMargin - itemSize - extraBarHeight;
            leftMargin = getOptimalMargin(leftMargin, screenWidth);
            topMargin = getOptimalMargin(topMargin, screenHeight);
            layoutParams.setMargins(leftMargin, topMargin, 0, 0);
            // The new margins take effect at the next layout, but once the child has been dragged,
            // restorePosition overrides them.
            getChildAt(0).setLayoutParams(layoutParams);

            CmsModel60012.CustomFixtureItem data = customModel.getData();
            if (data != null) {
                // With null data the image stays empty and has no click action; the position and
                // close button are still applied.
                Glide.with(getContext()).load(data.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).override(DensityUtil.dpToPx(getContext(), 62.0F), DensityUtil.dpToPx(getContext(), 62.0F)).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes to the link first, then reports the model and link to the
                        // listener with true as the third argument.
                        Router.getInstance().openUri(context, data.getLink());
                        if (cmsViewListener!=null) {
                            cmsViewListener.onCmsViewClickListener(model, data.getLink(), true);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {
        this.cmsViewListener = cmsViewListener;
    }

    /**
     * Created in initData during construction and used by the touch overrides, so it is never null
     * once the view exists.
     */
    public ViewDragHelper mDragHelper;

    CmsViewListener cmsViewListener;


    protected void initData() {
        // Relies on init having inflated the layout first, because the child cast to
        // RelativeLayout is the drag target.
        view = (RelativeLayout) getChildAt(0);

        // The top offset is the status bar plus 48dp, and it shrinks the vertical drag limit
        // below.
        final int statusBarHeight = ScreenUtils2.getStatusBarHeight() + DisplayUtils.dpToPx(48.0F);

        int height = DisplayUtils.dpToPx(50.0F) + DensityUtil.dpToPx(getContext(), 62.0F);
        final int bottomBarHeight = height;
        final int extraHeight = DisplayUtils.dpToPx(12.0F);

        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the single inflated child can be captured, never the close or image views
                // on their own.
                return view != null && child == view;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Math.min(0, left) == left means left <= 0, so the child snaps to 0. Likewise,
                // any left at or beyond the screen width minus 62dp is pinned there.
                if (Math.min(0, left) == left) {
                    left = 0;
                } else if (Math.max(left, ScreenUtils2.getScreenWidth() - DensityUtil.dpToPx(getContext(), 62.0F)) == left) {
                    left = ScreenUtils2.getScreenWidth() - DensityUtil.dpToPx(getContext(), 62.0F);
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                if (Math.min(top, 0) == top) {
                    top = 0;
                } else if (Math.max(top, ScreenUtils2.getScreenHeight() - statusBarHeight - bottomBarHeight - extraHeight) == top) {
                    top = ScreenUtils2.getScreenHeight() - statusBarHeight - bottomBarHeight - extraHeight;
                }
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return ScreenUtils2.getScreenWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return ScreenUtils2.getScreenHeight();
            }


            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // getX and getY include translation and are in this view's coordinates, the same
                // frame restorePosition lays the child out in.
                mLastX = changedView.getX();
                mLastY = changedView.getY();
            }
        });
    }

    @Override
    public void setData(CmsModel model, LoadingView loadingView) {

    }
}
