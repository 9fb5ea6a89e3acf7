/*
 * Loads pages of consultation items for one object through searchMdzxComments and appends them to
 * the recycler list of the base fragment, narrowing them by an optional tag. initView reads the
 * object id and preview size from the arguments and builds the adapter with a header that always
 * shows the running total. A nonzero showCount turns off refresh and load-more and trims each
 * page. After each successful load the header shows the server total, and a parent TagsListener
 * gets the tag aggregates. EvaluateEvent posts, received while registered between initView and
 * onDestroy, put a new item at the top and raise the total.
 */
package com.quarinex.freshlegend.ui.shopowner.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.model.FLEvaluteObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLEvaluteCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonNoTitleFragment;
import com.quarinex.freshlegend.ui.shopowner.model.FLEvalutesModel;

import app.shopowner.adapter.EvaluateAdapter;
import app.shopowner.event.EvaluateEvent;
import recycler.BaseRecyclerAdapter;
import app.shopowner.request.ShopOwnerActionApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLConsultsFragment extends RecyclerCommonNoTitleFragment<FLEvalutesModel.EvaluateItem> {

    public interface CountListener {
        void setCount(int count);
    }

    /**
     * Implemented by the parent fragment; receives tag aggregates, the server total and the image
     * count, but only when the page has at least one item.
     */
    public interface TagsListener {
        void onTagsLoaded(List<FLEvalutesModel.Aggs.Tag> tags, int count, int image);
    }

    public static final String SHOW_COUNT_KEY = "showCount";

    private TypeFaceTextView totalView;
    private EvaluateAdapter adapter;
    private ShopOwnerActionApi evaluteModel;
    /**
     * Read on every request, so a change through setPageSize applies from the next request on.
     */
    private int pageSize = 10;
    private String objectId;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    /**
     * When above zero, each page is cut to this many items and paging is switched off in initView.
     */
    private int showCount;
    private boolean showPic = true;
    private TagsListener tagsListener;
    private String filterTag;
    /**
     * Total from the latest response, raised by one for each EvaluateEvent; shown in the header.
     */
    private int count = 0;
    private boolean deleteItem = false;

    public static FLConsultsFragment newInstance(Bundle args) {
        FLConsultsFragment fragment = new FLConsultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        emptyView.setEmptyImageRes(0);
        emptyView.setEmptyText("暂无相关咨询");

        Fragment parentFragment = getParentFragment();
        // Only the parent fragment is checked here; the host activity is never taken as a
        // listener.
        if (parentFragment instanceof TagsListener) {
            tagsListener = (TagsListener) getParentFragment();
        }
        evaluteModel = new ShopOwnerActionApi();
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // between those two points.
        EventBus.register(this);

        Bundle args = getArguments();
        if (args != null) {
            objectId = args.getString("key_object_id");
            showCount = args.getInt(SHOW_COUNT_KEY);
            // A nonzero showCount marks a fixed preview: no pull-to-refresh and no load-more.
            if (showCount != 0) {
                refreshEnabled = false;
                loadMoreEnabled = false;
            }
        }

        // The header is always added, so totalView is set after initView and loadData and the
        // event handler write to it without a check.
        View headview = LayoutInflater.from(context).inflate(R.layout.fl_headerview_shopowner_conslult, null, false);
        totalView = (TypeFaceTextView) headview.findViewById(R.id.tv_totle_consult);
        totalView.setText("0条咨询");
        adapter = new EvaluateAdapter(context, showPic, true, false);
        adapter.addHeaderView(headview);

    }


    /**
     * Query: consultations for objectId (with filterTag, when set) with user info and replies,
     * newest first, one page of pageSize.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("object_id", objectId);//对象id
        if (!TextUtils.isEmpty(filterTag)) {
            map.put("tag", filterTag);
        }
        map.put("show_user", "1");
        map.put("show_reply", "1");
        map.put("sort_time", "desc");//按时间排名
        map.put("page", pageIndex + "");//页数
        map.put("size", pageSize + "");//每页条数

        evaluteModel.searchMdzxComments(map, new FLEvaluteCommonRespCallBack<FLEvaluteObjectBaseBean<FLEvalutesModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(FLEvaluteObjectBaseBean<FLEvalutesModel> bean, boolean isEmptyData) {
                if (bean.isSuccess()) {
                    // A success status with no data is routed to onFail, so the error state is
                    // shown instead of reading a null body.
                    if (bean.getData() == null) {
                        onFail(new KidException(bean.getMessage()));
                        return;
                    }
                    List<FLEvalutesModel.EvaluateItem> list = bean.getData().getList();
                    // The total is taken before trimming, so the header shows the server's full
                    // count even when showCount cuts the page.
                    count = bean.getData() == null ? 0 : bean.getData().getCount();
                    totalView.setText(count + "条咨询");
                    // Example: with showCount 3 and 10 items returned, only the first three are
                    // appended; with 3 or fewer the list is appended as is.
                    if (showCount > 0 && list != null && list.size() > showCount) {
                        list = list.subList(0, showCount);
                        appendData(list);
                    } else {
                        appendData(list);
                    }


                    // Missing aggregates fall back to an empty tag list and an image count of 0;
                    // an empty page reports nothing.
                    if (tagsListener != null && list != null && list.size() > 0) {
                        List<FLEvalutesModel.Aggs.Tag> tags = new ArrayList<>();
                        if (bean.getData() != null && bean.getData().getAggs() != null
                                && bean.getData().getAggs().getTags() != null) {
                            tags.addAll(bean.getData().getAggs().getTags());
                        }
                        tagsListener.onTagsLoaded(tags, bean.getData().getCount(),
                                bean.getData().getAggs() == null ? 0 : bean.getData().getAggs().getImage());
                    }
                } else {
                    onFail(new KidException(bean.getMessage()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                onLoadError();
            }
        });
    }


    @Override
    public void sendRequestData(boolean isRetry) {
        loadData();
    }

    @Override
    public void reload() {
        sendRequestData(false);
    }

    @Override
    public BaseRecyclerAdapter<FLEvalutesModel.EvaluateItem> getRecyclerAdapter() {
        return adapter;
    }

    /**
     * Needs initView to have run, since loadData uses the request object created there.
     */
    public void setFilterTag(String tag) {
        this.filterTag = tag;
        // A new filter starts again from the first page, whose result replaces the list.
        pageIndex = getFirstPageIndex();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        if (evaluteModel != null) {
            evaluteModel.cancel();
        }
    }

    /**
     * Prepends the event's item and pre-increments the total before formatting it, so 5 becomes
     * "6条咨询" in one step.
     */
    public void onEventMainThread(EvaluateEvent event) {
        if (event != null) {
            adapter.addItem(0, event.getModle());
            // The full redraw below also refreshes the header text shown through the adapter.
            totalView.setText((++count) + "条咨询");
            adapter.notifyDataSetChanged();
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public boolean isRefreshEnable() {
        return refreshEnabled;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return loadMoreEnabled;
    }

    public void setShowPic(boolean showPic) {
        this.showPic = showPic;
    }

    public void setDeleteItem(boolean deleteItem) {
        this.deleteItem = deleteItem;
    }
}
