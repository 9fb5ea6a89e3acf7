/*
 * A title bar that places five children by hand: a background layer filling the bar, a left slot
 * with a back icon, a title slot, a right slot of action buttons and a bottom divider. onMeasure
 * and onLayout give the title slot equal margins, each as wide as the wider side slot, so the
 * title stays centered on the screen whatever the sides hold. Each action's view carries its
 * TitleAction as its tag. The bar is that view's click listener and dispatches through the tag,
 * and remove, replace, hide and show find views by it. Most setters return this for chaining.
 */
package com.quarinex.freshlegend.view.title;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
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
import com.quarinex.freshlegend.util.StatusBarUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;

import java.util.LinkedList;

public class TitleBarLayout extends ViewGroup implements View.OnClickListener {

    /**
     * actionWidth and actionHeight hold the default action size in pixels; screenWidth stands in
     * for this view's own width when side slots and title are placed.
     */
    int actionWidth, actionHeight, screenWidth;
    private LinearLayout backgroundLayout;
    private LinearLayout leftLayout;
    private ImageView leftImage;
    private LinearLayout rightLayout;
    private LinearLayout titleLayout;
    private TextView titleText;
    private View dividerView;
    private Context context;

    /**
     * default:48dip
     */
    public static final int DEFAULT_BAR_WIDTH = 48;
    /**
     * default:48dip
     */
    public static final int DEFAULT_BAR_HEIGHT = 48;
    /**
     * default:35dip
     */
    public static final int ICON_WIDTH = 35;
    /**
     * default:35dip
     */
    public static final int ICON_HEIGHT = 35;
    /**
     * default:18sp
     */
    public static final int TITLE_TEXT_SIZE = 18;
    /**
     * default:15dip
     */
    public static final int SIDE_MARGIN = 15;

    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_TINT_COLOR = 0xFF333333;


    public TitleBarLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    private void initViews() {
        // Read once at construction; all horizontal placement in onMeasure and onLayout uses it
        // instead of the measured width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        actionWidth=dpToPx(DEFAULT_BAR_WIDTH);
        actionHeight=dpToPx(DEFAULT_BAR_HEIGHT);

        LayoutParams layoutParams;
        backgroundLayout = new LinearLayout(getContext());
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The same LinearLayout.LayoutParams instance goes to both the title text and the
        // background layer, while the three slots share viewParams.
        ViewGroup.LayoutParams viewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLayout = new LinearLayout(getContext());
        leftImage = new ImageView(getContext());
        // FIT_XY stretches the back icon into its 35 dp square; setLeftImageResource switches it
        // to CENTER.
        leftImage.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams leftImageParam = new LinearLayout.LayoutParams(dpToPx(ICON_WIDTH), dpToPx(ICON_HEIGHT));
        leftImageParam.gravity = Gravity.CENTER_VERTICAL;
        leftLayout.addView(leftImage, leftImageParam);

        titleLayout = new LinearLayout(getContext());
        titleLayout.setGravity(Gravity.CENTER);
        titleText = new TypeFaceTextView(getContext());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE);
        titleText.setTextColor(DEFAULT_TEXT_COLOR);
        titleText.setGravity(Gravity.CENTER);
        titleText.setMaxLines(1);
        titleLayout.addView(titleText, layoutParams);

        rightLayout = new LinearLayout(getContext());
        dividerView = new View(getContext());

        // Children draw in the order they are added, so the background goes first to sit behind
        // the slots.
        addView(backgroundLayout, layoutParams);
        addView(leftLayout, viewParams);
        addView(titleLayout, viewParams);
        addView(rightLayout, viewParams);
        // The height of 1 is in pixels, not dp.
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int barHeight = 0;
        // Unless the parent fixes the height, the bar takes actionHeight plus vertical padding;
        // for example, 48 dp at density 3 is 144 px, plus a 72 px top padding, giving 216 px.
        if (heightMode != MeasureSpec.EXACTLY) {
            barHeight = actionHeight + getPaddingBottom() + getPaddingTop();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        } else {
            barHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        measureChild(leftLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightLayout, widthMeasureSpec, heightMeasureSpec);
        // For example, with a 1080 px screen, a 144 px left slot and a 288 px right slot, the
        // title gets 1080 - 2*288 = 504 px and so stays centered on the screen.
        if(leftLayout.getMeasuredWidth()>rightLayout.getMeasuredWidth()){
            titleLayout.measure(MeasureSpec.makeMeasureSpec(screenWidth-leftLayout.getMeasuredWidth()*2, MeasureSpec.EXACTLY),heightMeasureSpec);
        }else{
            titleLayout.measure(MeasureSpec.makeMeasureSpec(screenWidth-rightLayout.getMeasuredWidth()*2, MeasureSpec.EXACTLY),heightMeasureSpec);
        }

        // The divider is measured against the parent spec, so its LayoutParams give it full width
        // and 1 px height.
        measureChild(dividerView, widthMeasureSpec, heightMeasureSpec);

        // The width is whatever the spec offers, whatever its mode; the children never change it.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(width, barHeight);
    }



    /**
     * Below KitKat nothing changes. Otherwise the top padding equals the status bar height, which
     * pushes the slots down while the background still covers the full height.
     */
    public TitleBarLayout setStatusBarPadding(boolean hasPadding) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return this;
        }

        if (hasPadding) {
            setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);

        } else {
            setPadding(0, 0, 0, 0);
        }
        requestLayout();
        return this;
    }

    public TitleBarLayout setLeftImageVisibility(int visibility) {
        leftImage.setVisibility(visibility);
        return this;
    }

    public TitleBarLayout setLeftImageResource(int id) {
        // CENTER shows the resource at its own size inside the 35 dp box; setLeftImageUrl keeps
        // whatever scale type is current.
        leftImage.setScaleType(ImageView.ScaleType.CENTER);
        leftImage.setImageResource(id);
        return this;
    }
    public TitleBarLayout setLeftImageUrl(String url) {
        ImageLoaderUtils.displayOriginal(leftImage,url);
        return this;
    }

    public TitleBarLayout setTitle(String title) {
        titleText.setText(title);
        return this;
    }
    public TitleBarLayout setTitleDrawable(Drawable dr) {
        titleText.setCompoundDrawablesWithIntrinsicBounds(null,null,dr,null);
        return this;
    }
    public TitleBarLayout setTitleRes(int r) {
        titleText.setText(getResources().getString(r));

        return this;
    }

    /**
     * Inflating with a null root drops the layout_ params of the layout's root element, so the
     * title slot's defaults apply instead.
     */
    public TitleBarLayout setCenterLayout(int layout) {
        titleLayout.removeAllViews();
        titleLayout.addView(LayoutInflater.from(context).inflate(layout,null));
        return this;
    }
    public TitleBarLayout setCenterLayout(int layout, ViewGroup.LayoutParams params) {
        titleLayout.removeAllViews();
        titleLayout.addView(LayoutInflater.from(context).inflate(layout,null),params);
        return this;
    }
    /**
     * Replaces the default back icon; leftImage stays referenced, so setLeftImage* calls and
     * setLeftClickListener then act on a view that is no longer shown.
     */
    public TitleBarLayout setLeftLayout(int layout) {
        leftLayout.removeAllViews();
        leftLayout.addView(LayoutInflater.from(context).inflate(layout,null));
        leftLayout.setGravity(Gravity.CENTER);
        return this;
    }

    public TitleBarLayout setRightLayout(int layout) {
        rightLayout.removeAllViews();
        rightLayout.addView(LayoutInflater.from(context).inflate(layout,null));
        rightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        return this;
    }


    public TitleBarLayout setTitleColor(int color) {
        titleText.setTextColor(color);
        return this;
    }

    /**
     * Caps the title width in ems and ends overflowing text with an ellipsis.
     */
    public TitleBarLayout setTitleMaxEms(int maxEms) {
        titleText.setMaxEms(maxEms);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        return this;
    }

    public TitleBarLayout setLeftClickListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
        return this;
    }

    public TitleBarLayout setDividerColor(int color) {
        dividerView.setBackgroundColor(color);
        return this;
    }

    public TitleBarLayout setBackgroundLayoutColor(int color) {
        backgroundLayout.setBackgroundColor(color);
        return this;
    }

    public void setBackgroundLayoutAlpha(float alpha) {
        backgroundLayout.setAlpha(alpha);

    }
    /**
     * A null view leaves the current center content in place.
     */
    public TitleBarLayout setCenterView(View view) {
        if(view!=null){
            titleLayout.removeAllViews();
            titleLayout.addView(view);
        }
        return this;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The background covers the whole bar, including the status-bar padding.
        backgroundLayout.layout(0,0,getMeasuredWidth(),getMeasuredHeight());
        // Side slots start below the top padding and keep their measured heights; the right slot
        // is anchored to screenWidth, not to this view's right edge.
        leftLayout.layout(0, getPaddingTop(), leftLayout.getMeasuredWidth(), leftLayout.getMeasuredHeight() + getPaddingTop());
        rightLayout.layout(screenWidth - rightLayout.getMeasuredWidth(), getPaddingTop(), screenWidth, rightLayout.getMeasuredHeight() + getPaddingTop());

        // Mirrors onMeasure: both margins equal the wider side slot, so the bounds match the width
        // measured for the title slot.
        if(leftLayout.getMeasuredWidth()>rightLayout.getMeasuredWidth()){
            titleLayout.layout(leftLayout.getMeasuredWidth(), getPaddingTop(), screenWidth - leftLayout.getMeasuredWidth(), getMeasuredHeight());
        }else{
            titleLayout.layout(rightLayout.getMeasuredWidth(), getPaddingTop(), screenWidth - rightLayout.getMeasuredWidth(), getMeasuredHeight());
        }
        // The divider is laid along the bottom edge, spanning its measured height above
        // getMeasuredHeight.
        dividerView.layout(0, getMeasuredHeight() - dividerView.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onClick(View v) {
        // This listener is set only in createActionView, so the tag of any clicked view is its
        // TitleAction.
        TitleAction action = (TitleAction) v.getTag();
        action.onActionClick(v);
    }

    public void setTitleClick(OnClickListener listener) {
        titleText.setOnClickListener(listener);
    }

    /**
     * Appends the actions in list order, each at the current end of the right slot.
     */
    public void addActions(ActionList actions) {
        int size = actions.size();
        for (int i = 0; i < size; i++) {
            addAction(actions.get(i));
        }
    }

    public View addAction(TitleAction action) {
        // The default index is the current child count, so the action is appended after the
        // existing ones.
        return addAction(action, rightLayout.getChildCount());
    }

    public View addAction(TitleAction action, int index) {
        View view = createActionView(action);
        if (view != null) {
            ViewGroup.LayoutParams param;
           // The action's own params win; null falls back to actionWidth by actionHeight.
           param = action.getActionLayoutParams();
            if (param == null) {
                param = new ViewGroup.LayoutParams(actionWidth, actionHeight);
            }
            rightLayout.addView(view, index, param);
        }
        return view;
    }

    /**
     * Here explicit params take priority over the action's own params, and those over the default
     * size.
     */
    public View addAction(TitleAction action, ViewGroup.LayoutParams param) {
        View view = createActionView(action);
        if (view != null) {

            if (param == null) {
                param = action.getActionLayoutParams();
                if (param == null) {
                    param = new ViewGroup.LayoutParams(actionWidth, actionHeight);
                }
            }
            rightLayout.addView(view, param);
        }
        return view;
    }


    public void removeAllActions() {
        rightLayout.removeAllViews();
    }

    public void removeActionAt(int index) {
        rightLayout.removeViewAt(index);
    }


    /**
     * Matches the tag with equals and removes only the first match; no match is a no-op.
     */
    public void removeAction(TitleAction action) {
        int count = rightLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = rightLayout.getChildAt(i);
            if (view == null) {
                continue;
            }
            Object tag = view.getTag();
            if (tag instanceof TitleAction && tag.equals(action)) {
                rightLayout.removeView(view);
                return;
            }
        }
    }

    /**
     * Builds a fresh view through createView and reinserts it at the same index, so changes such
     * as a new icon resource show while the position is kept.
     */
    public void replaceAction(TitleAction action) {
        int count = rightLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = rightLayout.getChildAt(i);
            if (view == null) {
                continue;
            }
            Object tag = view.getTag();
            if (tag instanceof TitleAction && tag.equals(action)) {
                rightLayout.removeView(view);
                addAction(action, i);
                return;
            }
        }
    }


    /**
     * INVISIBLE keeps the slot's space, so neighbouring actions do not shift.
     */
    public void hideAction(TitleAction action) {
        int count = rightLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = rightLayout.getChildAt(i);
            if (view == null) {
                continue;
            }
            Object tag = view.getTag();
            if (tag instanceof TitleAction && tag.equals(action)) {
                view.setVisibility(INVISIBLE);
                return;
            }
        }
    }


    public void showAction(TitleAction action) {
        int count = rightLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = rightLayout.getChildAt(i);
            if (view == null) {
                continue;
            }
            Object tag = view.getTag();
            if (tag instanceof TitleAction && tag.equals(action)) {
                view.setVisibility(VISIBLE);
                return;
            }
        }
    }


    /**
     * A null view from createView gets no tag or listener, and the callers then add nothing.
     */
    private View createActionView(TitleAction action) {
        View view = action.createView(getContext());
        if (view != null) {
            view.setTag(action);
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * findViewWithTag compares tags with equals and searches the whole bar, not only the right
     * slot.
     */
    public View findActionView(TitleAction action) {
        return findViewWithTag(action);
    }

    /**
     * A named list type so a batch of actions can be passed to addActions.
     */
    public static class ActionList extends LinkedList<TitleAction> {
    }

    /**
     * Uses the system display density with +0.5 rounding; for example, 35 dp at density 2.75 gives
     * (int)96.75 = 96 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
