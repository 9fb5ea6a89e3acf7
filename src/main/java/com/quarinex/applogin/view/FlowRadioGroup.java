/*
 * RadioGroup that places its children left to right and wraps onto a new row when the next child,
 * with its margins and the horizontal padding, would not fit the width. onMeasure and onLayout run
 * the same wrap test over the children in index order, so the measured size matches where the
 * children are placed. Each child's layout params are cast to MarginLayoutParams by both passes,
 * and onLayout relies on the measured sizes set in onMeasure.
 */
package com.quarinex.applogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {
    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Children are measured first so that getMeasuredWidth and getMeasuredHeight below hold
        // valid values.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0; //每一行的高度
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            // With widthSize 300, padding 10 on each side, a row already 200 wide and a child 90
            // wide, 200 + 90 + 20 = 310 > 300, so the child starts a new row. The finished row's
            // width is kept for the maximum and its height is added.
            if (lineWidth + childWidth + getPaddingRight() + getPaddingLeft() > widthSize) { //换行
                width = Math.max(lineWidth, width);
                height += lineHeight; // 宽度增加一个行高 , 由于换行了 , 故把改行最大行宽纪录一下
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else { // 不换行情况
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last row never hits the wrap branch, so its width and height are added here.
            // With no children the loop does not run and the size is padding only.
            if (i == cCount - 1) { //需要注意最后一行
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingBottom() + getPaddingTop();
        // In EXACTLY mode the parent's size is used as given. In AT_MOST or UNSPECIFIED mode the
        // computed content size plus padding is used.
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize
                : width, (heightMode == MeasureSpec.EXACTLY) ? heightSize
                : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        int currentLinetHeight = 0;
        int lc = getPaddingLeft();
        int tc = getPaddingTop();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same wrap rule as onMeasure, tested against the laid-out width r - l. lc already
            // includes the left padding.
            if (lc + lp.leftMargin + childWidth + lp.rightMargin + getPaddingRight() > r - l) { //换行
                lc = getPaddingLeft();
                tc += currentLinetHeight;
                // A new row's height starts from this child's height including its vertical
                // margins.
                currentLinetHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin ;
            } else {
                currentLinetHeight = Math.max(currentLinetHeight, childHeight
                        + lp.topMargin + lp.bottomMargin);
            }
            int le = lc + lp.leftMargin;
            int te = tc + lp.topMargin;
            int re = lc + lp.leftMargin + child.getMeasuredWidth() ;
            int be = te + child.getMeasuredHeight();
            child.layout(le, te, re, be);
            // Moves the cursor past the child's full width, margins included.
            lc += lp.leftMargin + child.getMeasuredWidth()  + lp.rightMargin;
        }
    }
}
