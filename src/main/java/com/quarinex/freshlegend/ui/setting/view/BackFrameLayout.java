/*
 * Shows one background ImageView, inflated from a layout, and fills it with an image loaded from a
 * URL, a parsed color or a fixed default color. applyParallax shifts the image vertically to
 * follow a scroll offset, using mInitHeight, which is read after inflation, to bound the movement.
 */
package com.quarinex.freshlegend.ui.setting.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.util.Url2BgUtils;

public class BackFrameLayout extends FrameLayout {

    // 视差移动参数
    private final float PARALLAX_MIN = 0.243716f;
    private final float PARALLAX_MAX = 1.243716f;
    /**
     * Pixel size of the mine_user_space dimension. It stays 0 until onFinishInflate runs.
     */
    private int mInitHeight;

    public BackFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public BackFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BackFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInitHeight = getResources().getDimensionPixelOffset(R.dimen.mine_user_space);
    }

    private ImageView mIvBackground;

    private void init(Context context) {
        inflate(context, R.layout.fragment_mine_back, this);
        mIvBackground = (ImageView) findViewById(R.id.iv_back_bg);
    }

    /**
     * 视差滚动
     */
    public void applyParallax(int scrollY) {

        animateEarthAndStar(scrollY);
    }

    private void animateEarthAndStar(int scrollY) {
        // Negative offsets are clamped to -mInitHeight, and both branches keep the translation at
        // or below 0. With a measured height of 800 and mInitHeight of 200 the base is -600:
        // scrollY -100 gives -700, scrollY 300 gives 373.1 - 600 = -226.9, and scrollY 600 gives
        // 146, which is capped to 0.
        if (scrollY < 0) {
            scrollY = Math.max(scrollY, -mInitHeight);
            mIvBackground.setTranslationY(Math.min(scrollY - (getMeasuredHeight() - mInitHeight),
                    0));
        } else {
            mIvBackground.setTranslationY(Math.min(scrollY * PARALLAX_MAX - (getMeasuredHeight() -
                    mInitHeight), 0));
        }
    }

    /**
     * 设置背景模式
     */
    public void setDropdownDisplay(String bgs, String color) {
        // 图片背景优先
        if (!TextUtils.isEmpty(bgs)) {
            // Url2BgUtils gets the target ImageView and runs with the URL.
            Url2BgUtils utils = new Url2BgUtils(mIvBackground);
            utils.execute(bgs);
        } else if (!TextUtils.isEmpty(color)) {
            // An unparseable color string makes Color.parseColor throw.
            mIvBackground.setBackgroundColor(Color.parseColor(color));
        } else {
            mIvBackground.setBackgroundColor(Color.parseColor("#00baf7"));
        }

    }
}
