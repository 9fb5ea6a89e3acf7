/*
 * Runs a scroll-view screen through loading, content and error states. onViewCreated takes the
 * scroll view, empty view and refresh layout from the abstract getters, hides the content, shows
 * the loading state and turns pull-to-refresh off. initData and onReload call requestData(false),
 * and onRefresh calls requestData(true). onRequestDataSuccess and onRequestDataFail then switch
 * the views and turn refresh back on as isRefreshEnable decides. The three fields are set only in
 * onViewCreated, and every later method null-checks them.
 */
package com.quarinex.kidsoder.ui.base.wrapper.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.quarinex.kidsoder.ui.base.BaseFragment;
import com.quarinex.kidsoder.ui.base.wrapper.IRequestListener;
import com.quarinex.kidsoder.view.empty.EmptyViewLayout;
import com.quarinex.kidsoder.view.refresh.RefreshLayout;

public abstract class ScrollCommonFragment extends BaseFragment implements IRequestListener,RefreshLayout.OnRefreshListener,EmptyViewLayout.OnReloadListener {
    protected RefreshLayout refreshLayout;
    protected EmptyViewLayout emptyViewLayout;
    protected ScrollView scrollView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the activity is finishing, the method returns before the fields are assigned, so
        // they stay null and the later null checks skip all view updates.
        if(getActivity()!=null&&getActivity().isFinishing()){
            return;
        }
        scrollView=getScrollView();
        emptyViewLayout=getEmptyViewLayout();
        refreshLayout=getRefreshLayout();
        if(refreshLayout!=null) {
            // Pull-to-refresh stays off until a success or failure handler turns it back on, so no
            // pull can start while the first load is pending.
            refreshLayout.setEnabled(false);
            refreshLayout.setOnRefreshListener(this);
        }
        if(emptyViewLayout!=null) {
            emptyViewLayout.setState(EmptyViewLayout.STATE_LOADING);
            emptyViewLayout.setOnReloadListener(this);
        }
        if(scrollView!=null) {
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReload(int reload) {
        if(emptyViewLayout!=null) {
            // Loading is shown only while the content has not been made visible. A reload after
            // content is visible keeps that content on screen, and a null scroll view skips the
            // state change entirely.
            if (scrollView!=null&&scrollView.getVisibility() != View.VISIBLE) {
                emptyViewLayout.setState(EmptyViewLayout.STATE_LOADING);
            }
        }
        requestData(false);
    }

    @Override
    public void initData() {
        if(getActivity()!=null&&getActivity().isFinishing()){
            return;
        }
        requestData(false);
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }


    public abstract EmptyViewLayout getEmptyViewLayout();

    public abstract RefreshLayout getRefreshLayout();


    public abstract ScrollView getScrollView();

    protected void onRequestDataSuccess(){
        if(scrollView!=null) {
            scrollView.setVisibility(View.VISIBLE);
        }
        if(emptyViewLayout!=null) {
            emptyViewLayout.setState(EmptyViewLayout.STATE_HIDE);
        }
        if(refreshLayout!=null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(isRefreshEnable());
        }
    }
    protected void onRequestDataFail(){
        if(emptyViewLayout!=null) {
            // The error state appears only if no content has been shown yet. A failed refresh
            // after an earlier success leaves the old content visible and only stops the spinner.
            if (scrollView!=null&&scrollView.getVisibility() != View.VISIBLE) {
                emptyViewLayout.setState(EmptyViewLayout.STATE_ERROR);
            }
        }
        if(refreshLayout!=null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(isRefreshEnable());
        }
    }

    @Override
    public void requestDataLoadMore() {

    }

    /**
     * This value is read after every success and failure; returning false keeps pull-to-refresh
     * disabled for good.
     */
    public boolean isRefreshEnable() {
        return true;
    }
}
