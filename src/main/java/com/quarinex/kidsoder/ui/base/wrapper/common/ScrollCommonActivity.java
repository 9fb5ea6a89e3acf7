/*
 * Base activity for a single scrolling page that loads with one request and can be pulled to
 * refresh, without paging. The scroll view stays hidden behind the empty view's loading state
 * until the first success. After that, its visibility tells onReload and onRequestDataFail whether
 * content has already been shown. The scroll view, empty view and refresh layout may each be null,
 * and each use checks for that.
 */
package com.quarinex.kidsoder.ui.base.wrapper.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.quarinex.kidsoder.ui.base.BaseActivity;
import com.quarinex.kidsoder.ui.base.wrapper.IRequestListener;
import com.quarinex.kidsoder.view.empty.EmptyViewLayout;
import com.quarinex.kidsoder.view.refresh.RefreshLayout;

/**
 * scrollView 请求基类
 */
public abstract class ScrollCommonActivity extends BaseActivity implements IRequestListener, RefreshLayout.OnRefreshListener, EmptyViewLayout.OnReloadListener {

    protected ScrollView scrollView;
    protected EmptyViewLayout emptyViewLayout;
    protected RefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Refresh is disabled and the content is hidden until the first answer.
        // onRequestDataSuccess or onRequestDataFail then enables refresh according to
        // isRefreshEnable.
        if (isFinishing() == false) {
            scrollView = getScrollView();
            emptyViewLayout = getEmptyViewLayout();
            refreshLayout = getRefreshLayout();

            if (refreshLayout != null) {
                refreshLayout.setEnabled(false);
                refreshLayout.setOnRefreshListener(this);
            }
            if (emptyViewLayout != null) {
                emptyViewLayout.setState(EmptyViewLayout.STATE_LOADING);//loading
                emptyViewLayout.setOnReloadListener(this);
            }

            if (scrollView != null) {
                scrollView.setVisibility(View.GONE); //默认隐藏
            }

        }
    }

    @Override
    public void onReload(int currentState) {
        // The loading state returns only while no content has been shown; once content is visible
        // it stays on screen during the new request.
        if (emptyViewLayout != null && scrollView != null && scrollView.getVisibility() != View.VISIBLE) {
            emptyViewLayout.setState(EmptyViewLayout.STATE_LOADING);//loading
        }
        requestData(false);
    }

    @Override
    public void initData() {
        if (isFinishing() == false) {
            requestData(false);
        }
    }

    @Override
    public void onRefresh() {
        // No in-flight flag is kept here, so every pull calls requestData(true).
        requestData(true);
    }

    @Override
    public void requestDataLoadMore() {

    }

    /**
     * 请求数据成功回调
     */
    protected void onRequestDataSuccess() {
        // Success always reveals the content, hides the empty view and stops the refresh spinner.
        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
        }
        if (emptyViewLayout != null) {
            emptyViewLayout.setState(EmptyViewLayout.STATE_HIDE);//正常显示
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(isRefreshEnable());
        }
    }

    /**
     * 请求失败回调
     */
    protected void onRequestDataFail() {
        // After a first success, a failed request keeps the content and only stops the spinner;
        // the error view appears only before any content was shown.
        if (emptyViewLayout != null && scrollView != null && scrollView.getVisibility() != View.VISIBLE) {
            emptyViewLayout.setState(EmptyViewLayout.STATE_ERROR);//失败
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(isRefreshEnable());
        }
    }

    public boolean isRefreshEnable() {
        return true;
    }

    public abstract EmptyViewLayout getEmptyViewLayout();

    public abstract RefreshLayout getRefreshLayout();

    public abstract ScrollView getScrollView();

}
