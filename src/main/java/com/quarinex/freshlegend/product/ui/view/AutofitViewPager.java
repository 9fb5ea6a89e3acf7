/*
 * A ViewPager whose height follows the page being shown. Selecting a page requests a new layout,
 * and onMeasure then measures that page with the pager's own specs and uses the page's height,
 * unless the parent fixes the height exactly.
 */
package com.quarinex.freshlegend.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AutofitViewPager extends ViewPager {
    private static final String TAG = AutofitViewPager.class.getSimpleName();

    public AutofitViewPager(Context context) {
        this(context, null);
    }
    public AutofitViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
        //初次加载
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //重新定位它的高度
                requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The current item index is used directly as a child index. If no child sits there, the
        // height is zero unless the spec is EXACTLY.
        View view = getChildAt(getCurrentItem());
        if (view != null) {
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(getMeasuredWidth(), measureHeight(heightMeasureSpec, view));
    }

    /**
     * EXACTLY returns the given size. AT_MOST caps the child's height at that size: a 600 px child
     * under AT_MOST 400 gives 400. UNSPECIFIED returns the child's height unchanged.
     */
    private int measureHeight(int heightMeasureSpec, View view) {
        int result = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // 测量当前界面
            if (view != null) {
                result = view.getMeasuredHeight();
            }
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

}
