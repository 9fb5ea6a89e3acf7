/*
 * Inflates a layout holding one background image and shifts that image vertically by a scroll
 * offset, so that only its lower part shows at rest and more of it is revealed as the offset
 * grows. The image is filled either with a remote picture through Glide or with a plain color.
 * setInitHeight must be called first: it stores the header height and applies offset 0. Later
 * offsets arrive through onScrollChanged and reach updateTranslation.
 */
package com.quarinex.freshlegend.mine.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.freshlegend.mine.R;

/**
 * Background of the mine page header. Moves with the scroll offset and shows
 * either the dropdown image or a plain background color.
 */
public class BackFrameLayout extends FrameLayout {
    
    private final float parallaxFactor = 0.243716F;

    private ImageView backgroundImage;
    /**
     * Height of the visible header area, which is 0 until setInitHeight runs; the
     * updateTranslation math measures everything against it.
     */
    private int initHeight;

    public BackFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BackFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BackFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initView(Context context) {
        // Inflating into this makes iv_back_bg a descendant, so the lookup below finds it before
        // any other method uses backgroundImage.
        inflate(context, R.layout.fragment_mine_back, this);
        backgroundImage = (ImageView)findViewById(R.id.iv_back_bg);
    }

    public void setInitHeight(int height) {
        initHeight = height;
        onScrollChanged(0);
    }

    private final float baseScale = 1.0F;
    public void onScrollChanged(int offset) {
        updateTranslation(offset);
    }

    private void updateTranslation(int dy) {
        // The image starts shifted up by the extra height (measured height minus initHeight) and
        // is never moved below 0. For example, with measured 600 and initHeight 200: dy 0 gives
        // -400, dy 100 gives -300, dy 500 gives 0 after the cap, and dy -100 gives -500. A
        // negative dy is first limited to -initHeight.
        if (dy < 0) {
            dy = Math.max(dy, -initHeight);
            dy -= getMeasuredHeight() - initHeight;
            backgroundImage.setTranslationY(Math.min(dy, 0));
        } else {
            float y = (dy * 1.f) - (getMeasuredHeight() - initHeight);
            backgroundImage.setTranslationY(Math.min(y, 0.f));
        }
    }

    public void setDropdownDisplay(String url, String color) {
        // A non-empty url wins over the color, and DiskCacheStrategy.ALL caches both the
        // downloaded data and the resized result. Without a url, the color string must be in a
        // form Color.parseColor accepts, such as "#RRGGBB".
        if (!TextUtils.isEmpty(url)) {
            ((RequestBuilder) Glide.with(getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(backgroundImage);
        } else {
            if (!TextUtils.isEmpty(color)) {
                backgroundImage.setBackgroundColor(Color.parseColor(color));
            } else {
                backgroundImage.setBackgroundColor(Color.parseColor(DEFAULT_BACKGROUND_COLOR));
            }
        }
    }
    
    /**
     * Fallback used when both url and color are empty.
     */
    private static final String DEFAULT_BACKGROUND_COLOR = "#00baf7";
}
