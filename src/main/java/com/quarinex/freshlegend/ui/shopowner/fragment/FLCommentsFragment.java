/*
 * Loads pages of evaluation items for one object from ShopOwnerActionApi and appends them to the
 * recycler list of the base fragment. The request uses the item type and an optional filter tag.
 * Bundle arguments read in initView set the object id, type, preview size (showCount) and whether
 * a header with the total is shown. A nonzero showCount turns off refresh and load-more and trims
 * each page. After each successful load, the total goes to the header and CountListener, and tag
 * aggregates go to TagsListener. An EventBus subscription, registered in initView and removed in
 * onDestroy, puts newly posted items at the top and raises the total.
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
import event.TypedEvent;
import recycler.BaseRecyclerAdapter;
import app.shopowner.request.ShopOwnerActionApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLCommentsFragment extends RecyclerCommonNoTitleFragment<FLEvalutesModel.EvaluateItem> {

    /**
     * Implemented by the parent fragment or host activity; receives the total after each
     * successful load and after each inserted item.
     */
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

    public static final String TYPE_KEY = "type";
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
    private int type = 0;
    /**
     * When above zero, each page is cut to this many items and paging is switched off in initView.
     */
    private int showCount;
    private CountListener countListener;
    private boolean showPic = true;
    private TagsListener tagsListener;
    private String filterTag;
    private boolean showHeadView;// 是否显示headview
    /**
     * Total from the latest response, then raised by one for each inserted item so the header and
     * listener stay current without a refetch.
     */
    private int count = 0;
    private boolean deleteItem = false;//true 新增一项后删除末尾一项


    public static FLCommentsFragment newInstance(Bundle args) {
        FLCommentsFragment fragment = new FLCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        emptyView.setEmptyImageRes(0);
        emptyView.setEmptyText("暂无相关评论");
        Fragment parentFragment = getParentFragment();
        // The activity check runs after the parent check, so if both implement CountListener the
        // activity is the one notified.
        if (parentFragment instanceof CountListener) {
            countListener = (CountListener) getParentFragment();
        }
        if (getActivity() instanceof CountListener) {
            countListener = (CountListener) getActivity();
        }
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
            type = args.getInt(TYPE_KEY);
            showHeadView = args.getBoolean("key_show_headview", false);
            // A nonzero showCount marks a fixed preview: no pull-to-refresh and no load-more.
            if (showCount != 0) {
                refreshEnabled = false;
                loadMoreEnabled = false;
            }
        }
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new EvaluateAdapter(context, showPic, true);
        // totalView is only created when the header is requested, so every later write to it is
        // guarded by showHeadView.
        if (showHeadView) {
            View headview = LayoutInflater.from(context).inflate(R.layout.fl_headerview_shopowner_evalutes, null, false);
            totalView = (TypeFaceTextView) headview.findViewById(R.id.tv_totle_evalutles);
            totalView.setText("0条评价");
            adapter.addHeaderView(headview);
        }
    }


    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("object_id", objectId);//对象id
        if (!TextUtils.isEmpty(filterTag)) {
            // "1" 表示只看有图，其余按标签筛选
            if (filterTag.equals("1")) {
                map.put("has_image", filterTag);
            } else {
                map.put("tag", filterTag);
            }
        }
        map.put("has_deleted", "0");//是否显示删除
        map.put("show_user", "1");
        map.put("sort_rank_off", "0");//按排名搜索
        map.put("sort_time", "desc");//按时间排名
        map.put("sort_essence", "1");
        // pageIndex is the base fragment's field; setFilterTag resets it to the first page before
        // loading.
        map.put("page", pageIndex + "");//页数
        map.put("size", pageSize + "");//每页条数
        map.put("show_reply", "1");//显示回复

        evaluteModel.searchCommentsByType(type, map, new FLEvaluteCommonRespCallBack<FLEvaluteObjectBaseBean<FLEvalutesModel>>(this) {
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
                    // Example: with showCount 3 and 10 items returned, subList(0, 3) appends only
                    // the first three; with 3 or fewer the list is appended as is.
                    if (showCount > 0 && list != null && list.size() > showCount) {
                        list = list.subList(0, showCount);
                        appendData(list);
                    } else {
                        appendData(list);
                    }
                    int count = bean.getData() == null ? 0 : bean.getData().getCount();
                    FLCommentsFragment.this.count = count;
                    if (showHeadView) {
                        totalView.setText(count + "条评价");
                    }
                    if (countListener != null) {
                        countListener.setCount(count);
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
     * Clears the adapter and redraws before the request, so the first page for the new tag
     * replaces the old results instead of being appended; needs initView to have run so the
     * adapter exists.
     */
    public void setFilterTag(String tag) {

        this.filterTag = tag;
        pageIndex = getFirstPageIndex();
        adapter.getDataList().clear();
        adapter.notifyDataSetChanged();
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
     * Only events of type 2 are handled, and their mode is cast to EvaluateItem, so such an event
     * must carry one.
     */
    public void onEventMainThread(TypedEvent event) {
        if (event != null && event.getType() == 2) {
            adapter.addItem(0, (FLEvalutesModel.EvaluateItem) event.getMode());
            // Example: with deleteItem set and 4 items after the insert, index 3 is removed and
            // the size returns to 3; lists of 2 or fewer items are left alone.
            if (deleteItem && adapter.getDataList().size() > 2) {
                adapter.removeItem(adapter.getDataList().size() - 1);
            }
            count++;
            if (countListener != null) {
                countListener.setCount(count);
            }
            if (showHeadView) {
                totalView.setText(count + "条评价");
            }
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
