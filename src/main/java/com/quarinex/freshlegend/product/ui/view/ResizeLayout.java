/*
 * Detects the soft keyboard opening and closing from changes in this layout's height. Shrinking by
 * more than the threshold means the keyboard was shown; growing by more than it means the keyboard
 * was hidden. Each change is reported to the registered KeyboardChangeListener, which is also
 * called at the start of every measure pass.
 */
package com.quarinex.freshlegend.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quarinex.freshlegend.util.DensityUtil;

/**
 * 监听软键盘的打开和关闭
 */
public class ResizeLayout extends RelativeLayout {

    private static final String TAG = ResizeLayout.class.getSimpleName();

    public static final byte STATE_UNKNOWN = -1;
    /**
     * 软键盘隐藏
     */
    public static final byte STATE_HIDDEN = -2;
    /**
     * 软键盘展示
     */
    public static final byte STATE_SHOWN = -3;

    private int keyboardState = STATE_UNKNOWN;
    /**
     * 软键盘高度
     */
    public static int keyboardHeight;

    private int pendingHeight = 0;

    private int pendingWidth = 0;

    /**
     * Threshold in pixels, computed from 150 dp in the constructor.
     */
    private int minKeyboardHeight = 0;

    private KeyboardChangeListener keyboardListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        minKeyboardHeight = DensityUtil.dip2px(getContext(), 150.0F);

    }


    public void setOnKeyBoradChangeListener(KeyboardChangeListener l) {
        keyboardListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        //高度变化超过阈值时视为软键盘收起或弹出
        int offset = h - oldh;
        if (offset > minKeyboardHeight) {
            // Growth from a height of 0 is the first layout, not the keyboard closing, so it
            // changes nothing.
            if (oldh > 0) {
                keyboardState = STATE_HIDDEN;
                keyboardHeight = Math.abs(offset);
            }
        } else if ((oldh - h) > minKeyboardHeight) {
            keyboardState = STATE_SHOWN;
            keyboardHeight = Math.abs(offset);
        } else {
            //键盘高度改变
            keyboardHeight += (-offset);
        }
        // The first layout, where oldh is 0, is never reported.
        if (keyboardListener != null && oldh > 0) {
            keyboardListener.onKeyboardChanged(keyboardState, h, oldh,keyboardHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The callback runs before the children are measured in this pass.
        if (keyboardListener != null) {
            keyboardListener.onKeyboardMeasured();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean isKeyboardNotShown() {
        return keyboardState != STATE_SHOWN;
    }


    public interface OnSizeChangeListener {
        void onSizeChange(int w, int h, int oldw, int oldh);
    }

    public interface KeyboardChangeListener {
        void onKeyboardMeasured();
        void onKeyboardChanged(int state, int h, int oldh,int keyboardheight);
    }
}
