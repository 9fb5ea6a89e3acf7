/*
 * Builds a title bar as a ViewGroup with five children made in code: a background, a left area
 * holding a back image, a center area holding a single-line title, a right area of action views,
 * and a one-pixel divider. onMeasure and onLayout size the center to the screen width minus twice
 * the wider side, so the title stays centered on screen whatever the sides hold. Most setters
 * return the bar so calls can be chained. Actions are IAction objects that build their own views.
 * Each view is tagged with its action and sends clicks back through onClick, and later calls use
 * the tag to find, hide, show, replace or remove it.
 */
package com.quarinex.kidsoder.view.title;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import androidx.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.StatusBarUtils;

import java.util.LinkedList;

/**
 * 说明：自定义titleBarLayout
 */
public class TitleBarLayout extends ViewGroup implements View.OnClickListener {

    /**
     * 屏幕宽度
     */
    int mScreenWidth;

    /**
     * 默认动作宽度
     */
    int mWidth;

    /**
     * 默认动作按钮高度
     */
    int mHeight;

    /**
     * 以下属性默认值
     */
    public static final int DEFAULT_BACK_ARROW_WIDTH = 35;
    public static final int DEFAULT_BACK_ARROW_HEIGHT = 35;
    public static final int DEFAULT_MAIN_TEXT_SIZE = 18;
    public static final int DEFAULT_ACTION_TEXT_SIZE = 15;
    public static final int DEFAULT_ACTION_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_TITLE_TEXT_COLOR = 0xFF333333;
    /**
     * Default size of each action slot in dp. init converts both values to pixels in mWidth and
     * mHeight, and mHeight also sets the bar's height when the parent does not fix it.
     */
    public static final int DEFAULT_ACTION_WIDTH = 48;
    public static final int DEFAULT_ACTION_HEIGHT = 48;

    /**
     * 控件属性
     */
    private ImageView mLeftImage;//左边图片
    private View mDividerView;//分割线

    private TextView mCenterText;//中间文字
    private LinearLayout mBackgroundLayout;//内容背景布局
    private LinearLayout mLeftLayout;//左边布局
    private LinearLayout mCenterLayout;//中间布局
    private LinearLayout mRightLayout;//右边布局
    /**
     * Kept from the constructor and used only to get the LayoutInflater in setCenterView and
     * setLeftView.
     */
    private Context context;

    public TitleBarLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Read once at construction. Measure and layout use this value, not the bar's own width,
        // to place the right area and size the center.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mWidth = dip2px(DEFAULT_ACTION_WIDTH);
        mHeight = dip2px(DEFAULT_ACTION_HEIGHT);

        //背景
        this.mBackgroundLayout = new LinearLayout(getContext());
        // Width wraps and height fills the parent. The same params object is given to both the
        // background and the title text.
        ViewGroup.LayoutParams matchLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //左边布局
        this.mLeftLayout = new LinearLayout(getContext());
        mLeftImage = new ImageView(getContext());
        mLeftImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The back image is a fixed 35×35 dp box, vertically centered in the left area, and FIT_XY
        // stretches any image to fill that box.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(DEFAULT_BACK_ARROW_WIDTH), dip2px(DEFAULT_BACK_ARROW_HEIGHT));
        params.gravity = Gravity.CENTER_VERTICAL;
        mLeftLayout.addView(mLeftImage, params);

        //中间布局
        mCenterLayout = new LinearLayout(getContext());
        mCenterLayout.setGravity(Gravity.CENTER);
        mCenterText = new TypeFaceTextView(getContext());
        mCenterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MAIN_TEXT_SIZE);
        mCenterText.setTextColor(DEFAULT_TITLE_TEXT_COLOR);
        mCenterText.setGravity(Gravity.CENTER);

        //设置最大行数
        mCenterText.setMaxLines(1);
        mCenterLayout.addView(mCenterText, matchLayoutParams);

        //右边布局
        mRightLayout = new LinearLayout(getContext());
        //分割线
        mDividerView = new View(getContext());
        //添加布局
        addView(mBackgroundLayout, matchLayoutParams);
        // Children are drawn in the order they are added. The background, added just before, stays
        // beneath the three areas, and the divider, added last, is drawn on top.
        addView(mLeftLayout, layoutParams);
        addView(mCenterLayout, layoutParams);
        addView(mRightLayout, layoutParams);
        // The divider is one pixel tall at any density, and onLayout pins it to the bottom edge.
        addView(mDividerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Unless the parent fixes the height, the bar takes one action height plus padding and
        // passes it on as an exact spec so the side areas fill it. For example, 48 dp at density 3
        // is 144 px, and a 72 px top padding from setImmersive makes 216 px.
        if (heightMode != MeasureSpec.EXACTLY) {
            height = mHeight + getPaddingBottom() + getPaddingTop();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        //测量左边布局
        this.measureChild(mLeftLayout, widthMeasureSpec, heightMeasureSpec);
        //测量右边布局
        this.measureChild(mRightLayout, widthMeasureSpec, heightMeasureSpec);
        int cenWidthSpec;
        // The center width is the screen width less twice the wider side, giving equal margins.
        // With a 1080 px screen, a 105 px left area and a 144 px right area, the center gets 1080
        // − 288 = 792 px.
        if (mLeftLayout.getMeasuredWidth() > mRightLayout.getMeasuredWidth()) {
            cenWidthSpec = MeasureSpec.makeMeasureSpec(mScreenWidth - mLeftLayout.getMeasuredWidth() * 2, MeasureSpec.EXACTLY);
            //测量中间布局
            this.mCenterLayout.measure(cenWidthSpec, heightMeasureSpec);
        } else {
            cenWidthSpec = MeasureSpec.makeMeasureSpec(mScreenWidth - mRightLayout.getMeasuredWidth() * 2, MeasureSpec.EXACTLY);
            this.mCenterLayout.measure(cenWidthSpec, heightMeasureSpec);
        }

        this.measureChild(mDividerView, widthMeasureSpec, heightMeasureSpec);
        // Width is the size carried by the parent's spec whatever its mode, and height is the
        // value worked out above.
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * 设置是否透明状态
     */
    public TitleBarLayout setImmersive(boolean immersive) {
        // Below KITKAT the call does nothing and the padding is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (immersive) {
                // Top padding equal to the status bar height pushes the side and center areas
                // below it. The background, laid out from y = 0, still fills the space behind the
                // status bar.
                setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
            } else {
                setPadding(0, 0, 0, 0);
            }
            // Needed so onMeasure runs again and adds the new padding to the bar's height.
            this.requestLayout();
        }
        return this;
    }

    /**
     * 设置左边图片显示
     */
    public TitleBarLayout setLeftImageVisible(int visibility) {
        mLeftImage.setVisibility(visibility);
        return this;
    }

    /**
     * 设置默认返回图标
     *
     * @param res 资源ID
     */
    public TitleBarLayout setLeftImage(int res) {
        mLeftImage.setImageResource(res);
        return this;
    }

    /**
     * 设置默认返回图标
     *
     * @param url 图片url
     */
    public TitleBarLayout setLeftImage(String url) {
        ImageLoaderUtils.displayImage(mLeftImage, url);
        return this;
    }

    /**
     * 设置主标题
     */
    public TitleBarLayout setTitle(String title) {
        mCenterText.setText(title);
        return this;
    }

    /**
     * 设置主标题
     */
    public TitleBarLayout setTitle(int titleRes) {
        mCenterText.setText(getResources().getString(titleRes));
        return this;
    }


    /**
     * 设置中间自定义布局
     */
    public TitleBarLayout setCenterView(int centerViewRes) {
        mCenterLayout.removeAllViews();
        // Inflating with a null root drops the layout_ attributes of the XML root, so the view
        // gets the center LinearLayout's default params. Use the overload below to set its size.
        mCenterLayout.addView(LayoutInflater.from(context).inflate(centerViewRes, null));
        return this;
    }


    public TitleBarLayout setCenterView(int centerViewRes, LayoutParams lp) {
        mCenterLayout.removeAllViews();
        mCenterLayout.addView(LayoutInflater.from(context).inflate(centerViewRes, null), lp);
        return this;
    }

    /**
     * 设置左边自定义布局
     */
    public TitleBarLayout setLeftView(int centerViewRes) {
        // Removing all children takes mLeftImage out of the bar. After this call, setLeftImage,
        // setLeftImageVisible and setLeftOnClick no longer change anything on screen.
        mLeftLayout.removeAllViews();
        mLeftLayout.addView(LayoutInflater.from(context).inflate(centerViewRes, null));
        mLeftLayout.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * 设置text字体颜色
     */
    public TitleBarLayout setTitleColor(@ColorInt int color) {
        mCenterText.setTextColor(color);
        return this;
    }

    /**
     * 设置leftImage的点击事件
     */
    public TitleBarLayout setLeftOnClick(OnClickListener onClick) {
        mLeftImage.setOnClickListener(onClick);
        return this;
    }

    /**
     * 设置分割线颜色
     */
    public TitleBarLayout setDividerViewColor(@ColorInt int color) {
        mDividerView.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置内容区域背景色
     */
    public TitleBarLayout setBackgroundLayoutColor(@ColorInt int color) {
        mBackgroundLayout.setBackgroundColor(color);
        return this;

    }

    /**
     * Unlike the other setters this returns nothing, so it ends a chain. It fades only the
     * background, not the title or the actions.
     */
    public void setBackgroundLayoutAlpha(float alpha) {
        mBackgroundLayout.setAlpha(alpha);
    }

    /**
     * 设置中间View
     */
    public TitleBarLayout setCustomCenterTitle(View view) {

        // A null view is ignored and the current center content stays.
        if (view != null) {
            mCenterLayout.removeAllViews();
            mCenterLayout.addView(view);
        }
        return this;
    }

    /**
     * Places children by hand. The background covers the whole bar including padding, the side
     * areas start below the top padding, and the right area ends at mScreenWidth rather than at
     * the bar's own width.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //设置背景
        this.mBackgroundLayout.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

        //设置左边布局
        this.mLeftLayout.layout(0, getPaddingTop(), this.mLeftLayout.getMeasuredWidth(), this.mLeftLayout.getMeasuredHeight() + getPaddingTop());

        //设置右边布局
        this.mRightLayout.layout(mScreenWidth - mRightLayout.getMeasuredWidth(), getPaddingTop(), mScreenWidth, this.mRightLayout.getMeasuredHeight() + getPaddingTop());

        //设置中间字体布局
        if (mLeftLayout.getMeasuredWidth() > mRightLayout.getMeasuredWidth()) {
            // Mirrors onMeasure: the center starts after the wider side and ends the same distance
            // from the screen's right edge, for example from x = 144 to 936. Its bottom reaches
            // the full height, while the side areas stop at their measured height plus top
            // padding.
            this.mCenterLayout.layout(mLeftLayout.getMeasuredWidth(), getPaddingTop(), mScreenWidth - mLeftLayout.getMeasuredWidth(), getMeasuredHeight());
        } else {
            this.mCenterLayout.layout(mRightLayout.getMeasuredWidth(), getPaddingTop(), mScreenWidth - mRightLayout.getMeasuredWidth(), getMeasuredHeight());
        }

        //分割线
        mDividerView.layout(0, getMeasuredHeight() - this.mDividerView.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());
    }


    @Override
    public void onClick(View v) {
        // In this code, only views made by inflateAction get this bar as their click listener, so
        // the tag is the IAction set there.
        IAction action = (IAction) v.getTag();
        action.performAction(v);
    }

    /**
     * Appends each action in list order, so the actions run left to right in the horizontal right
     * area.
     */
    public void addActions(ActionList actionList) {
        int actions = actionList.size();
        for (int i = 0; i < actions; i++) {
            this.addAction(actionList.get(i));
        }

    }

    public View addAction(IAction action) {
        // Appending at the current child count puts the action at the far end of the right area.
        int index = this.mRightLayout.getChildCount();
        return this.addAction(action, index);
    }

    public View addAction(IAction action, int index) {
        View view = this.inflateAction(action);
        if (view != null) {
            // Size comes from the action's own params if it gives any, otherwise from the default
            // mWidth × mHeight box. A null view adds nothing and is returned as null.
            ViewGroup.LayoutParams lp = action.getActionLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(mWidth, mHeight);
            }
            this.mRightLayout.addView(view, index, lp);
        }
        return view;
    }

    public View addAction(IAction action, ViewGroup.LayoutParams layoutParams) {
        View view = this.inflateAction(action);
        if (view != null) {
            // The order of preference is the explicit params, then the action's own params, then
            // the default action box.
            if (layoutParams == null) {
                layoutParams = action.getActionLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(mWidth, mHeight);
                }
            }
            this.mRightLayout.addView(view, layoutParams);
        }
        return view;
    }

    public void removeAllActions() {
        this.mRightLayout.removeAllViews();
    }

    public void removeActionAt(int index) {
        this.mRightLayout.removeViewAt(index);
    }

    public void removeAction(IAction action) {
        int childCount = this.mRightLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View e = this.mRightLayout.getChildAt(i);
            if (e != null) {
                Object tag = e.getTag();
                // The match uses equals on the tag, and only the first matching view is removed.
                // If the same action was added twice, its later view stays.
                if (tag instanceof IAction && tag.equals(action)) {
                    this.mRightLayout.removeView(e);
                    return;
                }
            }
        }
    }

    public void updateAction(IAction action) {
        int childCount = this.mRightLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View e = this.mRightLayout.getChildAt(i);
            if (e != null) {
                Object tag = e.getTag();
                if (tag instanceof IAction && tag.equals(action)) {
                    this.mRightLayout.removeView(e);
                    // The action's view is built again and put back at the same index, which keeps
                    // its position among the others. The old view and any state it held are
                    // dropped.
                    this.addAction(action, i);
                    return;
                }
            }
        }
    }

    public void hideAction(IAction action) {
        int childCount = this.mRightLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View e = this.mRightLayout.getChildAt(i);
            if (e != null) {
                Object tag = e.getTag();
                if (tag instanceof IAction && tag.equals(action)) {
                    // INVISIBLE keeps the slot's width, so the other actions don't shift.
                    e.setVisibility(View.INVISIBLE);
                    return;
                }
            }
        }
    }

    public void showAction(IAction action) {
        int childCount = this.mRightLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View e = this.mRightLayout.getChildAt(i);
            if (e != null) {
                Object tag = e.getTag();
                if (tag instanceof IAction && tag.equals(action)) {
                    e.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    /**
     * 创建动作视图并绑定点击事件
     */
    private View inflateAction(IAction action) {
        // Tagging the view with its action lets onClick, getViewByAction and the lookup loops
        // above map the view back to the action.
        View tagView = action.getActionView(this.getContext());
        if (tagView != null) {
            tagView.setTag(action);
            tagView.setOnClickListener(this);
        }
        return tagView;
    }

    public View getViewByAction(IAction action) {
        // findViewWithTag compares tags with equals and searches this bar and all its descendants,
        // returning the first match or null.
        return this.findViewWithTag(action);
    }

    public static class ActionList extends LinkedList<IAction> {
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(int dpValue) {
        // Uses the system display density, not this view's context, and rounds to the nearest
        // pixel. For example, 35 dp at density 2.75 is 96.25 + 0.5 = 96.75, truncated to 96 px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
