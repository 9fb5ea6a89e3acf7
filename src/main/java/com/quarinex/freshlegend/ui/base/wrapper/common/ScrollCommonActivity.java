/*
 * Base activity for a single scrollable page loaded in one request, without paging. onCreate hides
 * the scroll view and shows empty-view state 1. The subclass fetches in loadData and calls
 * showContent on success or showEmpty on failure. Once content is visible, a reload or failed
 * refresh leaves it on screen rather than switching the empty view back. Each view is optional,
 * and any step whose view the subclass returned as null is skipped.
 */
package com.quarinex.freshlegend.ui.base.wrapper.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;

import paging.LoadingView;

/**
 * 带有scrollView的通用Activity模板
 */
public abstract class ScrollCommonActivity extends BaseActivity implements EmptyViewLayout.OnReloadListener,
        RefreshLayout.OnRefreshListener, LoadingView {

    protected ScrollView scrollView;
    protected RefreshLayout refreshLayout;
    protected EmptyViewLayout emptyViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing after the base onCreate, nothing is set up.
        if (isFinishing()) {
            return;
        }

        scrollView = getScrollView();
        emptyViewLayout = getEmptyViewLayout();
        refreshLayout = getRefreshLayout();

        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
            refreshLayout.setOnRefreshListener(this);
        }

        if (emptyViewLayout != null) {
            emptyViewLayout.setState(1);
            emptyViewLayout.setOnReloadListener(this);
        }

        // Hidden until showContent, so the empty view's state is what the user sees first.
        if(scrollView != null){
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReload(int status) {
        // State 1 is set only while the content is still hidden, so a reload over visible content
        // keeps that content shown.
        if (emptyViewLayout != null && scrollView != null && scrollView.getVisibility() != View.VISIBLE) {
            emptyViewLayout.setState(1);
        }

        loadData(false);
    }

    @Override
    public void initData() {
        if (isFinishing()) {
            return;
        }
        loadData(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void loadMoreData() {

    }

    protected void showContent(){
        if(scrollView != null){
            scrollView.setVisibility(View.VISIBLE);
        }

        if(emptyViewLayout != null){
            emptyViewLayout.setState(4);
        }

        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
            // Refresh turns on only once a load has ended and isRefreshEnable returns true.
            refreshLayout.setEnabled(isRefreshEnable());
        }
    }


    protected void showEmpty(){
        // Also applies only while the content is hidden: a failed refresh after a success keeps
        // the old content and just stops the spinner.
        if (emptyViewLayout != null && scrollView != null && scrollView.getVisibility() != View.VISIBLE) {
            emptyViewLayout.setState(3);
        }

        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(isRefreshEnable());
        }
    }

    public boolean isRefreshEnable() {
        return true;
    }


    public abstract ScrollView getScrollView();

    public abstract RefreshLayout getRefreshLayout();

    public abstract EmptyViewLayout getEmptyViewLayout();

}
