/*
 * Supplies RecyclerListFragment's list screen from the order_activity_overlay_recycler layout and
 * fades the title bar as the list scrolls. onCreateView looks up the title bar, refresh layout,
 * list and empty view and stores them in fields. getRecyclerView, getRefreshLayout and
 * getEmptyViewLayout hand those fields to the parent's setup, so the lookups have to run before
 * the parent reads them. A subclass turns the fade on by returning a positive
 * getTitleGradualDistance. isWholeFollowGradual chooses whether the whole bar fades or only its
 * background.
 */
package com.quarinex.kidsoder.ui.base.wrapper.common;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.view.empty.EmptyViewLayout;
import com.quarinex.kidsoder.view.refresh.RefreshLayout;
import com.quarinex.kidsoder.view.title.TitleBarLayout;

/**
 * 覆盖式的列表基类
 */
public abstract class RecyclerCommonOverlayFragment<T> extends RecyclerListFragment<T> {

    protected TitleBarLayout titleBar;
    protected RefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected EmptyViewLayout emptyViewLayout;
    private OnTitleGradualListener onTitleGradualListener;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        titleBar = (TitleBarLayout) findViewById(R.id.title_bar);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        emptyViewLayout = (EmptyViewLayout) findViewById(R.id.empty_view);
        setTitleBackground();

        // With the default distance of 0 no scroll listener is added, and the title bar never
        // fades.
        if (getTitleGradualDistance() > 0) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Running scroll offset in pixels, counted from when the listener was attached.
                // Each callback subtracts dy, so scrolling down makes it negative and its absolute
                // value is the distance from the start.
                int totalDy = 0;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView,
                        int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalDy -= dy;
                    // The division is in float because the distance is a float, and the result is
                    // capped at 1. With a distance of 200, a net 50 px downward scroll gives 50 /
                    // 200 = 0.25; anything past 200 px stays at 1.
                    float alpha = Math.min(Math.abs(totalDy) / getTitleGradualDistance(), 1);
                    setTitleAlpha(alpha);
                    if (onTitleGradualListener != null) {
                        onTitleGradualListener.onGradual(alpha);
                    }
                }
            });
        }

    }

    /**
     * Whole-bar mode sets the alpha of the entire title bar view, children included; otherwise
     * only the bar's background layer changes.
     */
    private void setTitleAlpha(float alpha) {
        if (isWholeFollowGradual()) {
            titleBar.setAlpha(alpha);
        } else {
            titleBar.setBackgroundLayoutAlpha(alpha);
        }
    }

    /**
     * 设置titleBar背景颜色
     */
    private void setTitleBackground() {
        // The color goes to the same target that setTitleAlpha fades, so the color and the fade
        // always act on one layer.
        if (isWholeFollowGradual()) {
            titleBar.setBackgroundColor(getTitleBackgroundColor());
        } else {
            titleBar.setBackgroundLayoutColor(getTitleBackgroundColor());
        }
    }

    /**
     * 设置titleBar背景颜色，默认#FFFFFF
     */
    @ColorInt
    public int getTitleBackgroundColor() {
        return Color.WHITE;
    }

    public OnTitleGradualListener getOnTitleGradualListener() {
        return onTitleGradualListener;
    }

    public void setOnTitleGradualListener(
            OnTitleGradualListener onTitleGradualListener) {
        this.onTitleGradualListener = onTitleGradualListener;
    }

    /**
     * 渐变距离，大于0时才渐变，默认0不渐变
     */
    public float getTitleGradualDistance() {
        return 0;
    }

    /**
     * 是否整体跟随渐变
     */
    public boolean isWholeFollowGradual() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_overlay_recycler;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public EmptyViewLayout getEmptyViewLayout() {
        return emptyViewLayout;
    }

    /**
     * Called on every scroll callback, while a listener is set, with the alpha just applied to the
     * title bar, so other views can fade in step with it.
     */
    public interface OnTitleGradualListener {
        /**
         * alpha 0~1
         */
        void onGradual(float alpha);
    }
}
