/*
 * Lays a title bar over a scrolling list and fades it in as the list scrolls, on top of the paging
 * flow from RecyclerListFragment. initViews finds the title bar, refresh layout, list and empty
 * view in activity_overlay_recycler. The getters hand these same views to the parent's setup, so
 * they return null until initViews has run. When getTitleGradualDistance is positive, a scroll
 * listener turns the net scroll distance into an alpha from 0 to 1. It applies that alpha to the
 * title bar and passes it to any TitleGradualListener.
 */
package com.quarinex.freshlegend.ui.base.wrapper.common;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

/**
 * 带title遮罩在recyclerView上面的基类
 */
public abstract class RecyclerCommonOverlayFragment<T> extends RecyclerListFragment<T> {
    protected TitleBarLayout titleBar;
    protected RefreshLayout overlayRefreshLayout;
    protected RecyclerView overlayRecyclerView;
    protected EmptyViewLayout emptyView;

    private TitleGradualListener titleGradualListener;

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleBar = (TitleBarLayout) findView(R.id.title_bar);
        overlayRefreshLayout = (RefreshLayout) findView(R.id.refresh);
        overlayRecyclerView = (RecyclerView) findView(R.id.recycler);

        emptyView = (EmptyViewLayout) findView(R.id.empty_view);

        // The distance is checked once here, so a subclass that returns 0 (the default) never gets
        // the scroll listener.
        if (getTitleGradualDistance() > 0){
            overlayRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Net vertical scroll since the listener was added. Scrolling down gives a
                // positive dy, which makes y negative, so only its absolute value is used.
                int y = 0;
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    y -= dy;
                    // Float division capped at 1. With a distance of 200, a net scroll of 100
                    // gives 0.5, and anything past 200 gives 1, fully opaque. Scrolling back
                    // toward the start lowers the value again.
                    float scale = Math.min(Math.abs(y) / getTitleGradualDistance(), 1);
                    setTitleAlpha(scale);
                    if (titleGradualListener != null) {
                        titleGradualListener.onTitleGradual(scale);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_overlay_recycler;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return overlayRecyclerView;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        return manager;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return overlayRefreshLayout;
    }

    @Override
    public EmptyViewLayout getEmptyViewLayout() {
        return emptyView;
    }

    /**
     * title的渐变动画
     * @param alpha 透明度
     */
    private void setTitleAlpha(float alpha){
        // true (the default) fades the whole bar view with its children; false fades only its
        // background layout.
        if (isWholeFollowGradual()){
            titleBar.setAlpha(alpha);
        }else {
            titleBar.setBackgroundLayoutAlpha(alpha);
        }

    }

    private void updateTitleBackground(){
        if (isWholeFollowGradual()){
            titleBar.setBackgroundColor(getTitleBackgroundColor());
        }else {
            titleBar.setBackgroundLayoutColor(getTitleBackgroundColor());
        }
    }

    public TitleGradualListener getOnTitleGradualListener() {
        return titleGradualListener;
    }

    public void setOnTitleGradualListener(TitleGradualListener titleGradualListener) {
        this.titleGradualListener = titleGradualListener;
    }

    /**
     * 标题拥有全局的渐变色
     */
    public boolean isWholeFollowGradual(){
        return true;
    }

    public int getTitleBackgroundColor(){
        return Color.WHITE;
    }

    /**
     * recyclerView滑动距离达到多少完全不透明
     * @return >0才有透明度变化，比如返回200，则在recyclerView滑过200高度才显示完全不透明
     */
    public float getTitleGradualDistance(){
        return 0;
    }



    /**
     * Gets the same alpha that was just applied to the title bar, once per scroll step, so a page
     * can fade other views along with it.
     */
    public interface TitleGradualListener{
        void onTitleGradual(float alpha);
    }
}
