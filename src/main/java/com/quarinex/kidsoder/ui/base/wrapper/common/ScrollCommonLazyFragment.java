/*
 * Gives a BaseLazyFragment the same scroll-view state machine that ScrollCommonFragment gives a
 * BaseFragment. Views come from the abstract getters in onViewCreated, and the screen starts in
 * the loading state with the content hidden and refresh off. requestData gets true only from
 * onRefresh and false from initData and onReload. The result handlers then swap loading or error
 * for content and re-enable refresh.
 */
package com.quarinex.kidsoder.ui.base.wrapper.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.quarinex.kidsoder.ui.base.BaseLazyFragment;
import com.quarinex.kidsoder.ui.base.wrapper.IRequestListener;
import com.quarinex.kidsoder.view.empty.EmptyViewLayout;
import com.quarinex.kidsoder.view.refresh.RefreshLayout;

public abstract class ScrollCommonLazyFragment extends BaseLazyFragment implements IRequestListener,RefreshLayout.OnRefreshListener,EmptyViewLayout.OnReloadListener {
    protected RefreshLayout refreshLayout;
    protected EmptyViewLayout emptyViewLayout;
    protected ScrollView scrollView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the activity is finishing, all three fields stay null, so every handler below becomes
        // a no-op apart from its requestData call.
        if(getActivity()!=null&&getActivity().isFinishing()){
            return;
        }
        scrollView=getScrollView();
        emptyViewLayout=getEmptyViewLayout();
        refreshLayout=getRefreshLayout();
        if(refreshLayout!=null) {
            // Refresh is re-enabled only inside onRequestDataSuccess or onRequestDataFail, and
            // only if isRefreshEnable allows it.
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
            // The loading indicator replaces the error view only before any content is shown;
            // otherwise the reload runs quietly behind the visible content.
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
            // Clearing the spinner before re-enabling also ends a pull started through onRefresh.
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(isRefreshEnable());
        }
    }
    protected void onRequestDataFail(){
        if(emptyViewLayout!=null) {
            if (scrollView!=null&&scrollView.getVisibility() != View.VISIBLE) {
                // Once the content has been shown, the error state is never set here.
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
     * Override this to return false on screens that should never allow pull-to-refresh.
     */
    public boolean isRefreshEnable() {
        return true;
    }

}
