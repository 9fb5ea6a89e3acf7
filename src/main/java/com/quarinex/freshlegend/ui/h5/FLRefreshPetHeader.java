/*
 * Pull-to-refresh header view for the SmartRefreshLayout library that shows an animated GIF from a
 * bundled drawable inside the view_refresh_header layout. Both constructors end in initView, which
 * prepares two rotation animations, inflates the layout into this view and attaches the GIF. The
 * header reports the Translate spinner style, returns itself as its view and leaves the drag and
 * state callbacks empty.
 */
package com.quarinex.freshlegend.ui.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.quarinex.freshlegend.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

import java.io.IOException;

import pk.g_2;
import pk.i_2;
import pk.j_2;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FLRefreshPetHeader extends InternalAbstract implements g_2 {

    private RotateAnimation upAnimation;
    private RotateAnimation downAnimation;

    private GifImageView gifView;

    public FLRefreshPetHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FLRefreshPetHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        initAnimations();
        inflate(getContext(), R.layout.view_refresh_header, this);
        gifView= (GifImageView) findViewById(R.id.iv_gif);
        try {
            // If the GIF resource cannot be decoded, the IOException is swallowed, leaving
            // gifDrawable null and the image view empty.
            gifDrawable=new GifDrawable(getResources(), R.drawable.icon_top_gif);
            gifView.setImageDrawable(gifDrawable);
        }catch (IOException e){

        }

    }
    GifDrawable gifDrawable;

    private void initAnimations() {
        // Both rotations pivot on the view's centre and run linearly for 150 ms; up turns from 0
        // to -180 degrees, down turns from -180 back to 0, and fillAfter keeps the final angle
        // once each ends.
        upAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setInterpolator(new LinearInterpolator());
        upAnimation.setDuration(150);
        upAnimation.setFillAfter(true);

        downAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setInterpolator(new LinearInterpolator());
        downAnimation.setDuration(150);
        downAnimation.setFillAfter(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move together with the content while it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public int a(j_2 layout, boolean success) {
        return 0;
    }

    @Override
    public void a(float percent, int offset, int height) {

    }

    @Override
    public void a(i_2 kernel, int height, int maxDragHeight) {

    }

    @Override
    public void a(j_2 layout, int height, int maxDragHeight) {

    }

    @Override
    public void a(j_2 layout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void b(j_2 layout, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * The library uses this view itself as the header's content.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }


}
