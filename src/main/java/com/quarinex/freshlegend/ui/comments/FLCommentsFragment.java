/*
 * Shows a paged list of evaluations for one object, fetched through the comments service with
 * filter and sort parameters, and hands each result to the recycler base class through
 * onRequestDataSuccess or onRequestDataFail. onCreateView reads the object id, type and display
 * limit from the arguments and picks up optional Comments and Tags receivers from the parent
 * fragment or the activity. Each successful response also reports the total count and tag
 * aggregates to those receivers, and to the activity when it is a product activity. Posted
 * evaluation events insert the new entry at the top of the list and raise the shared count.
 */
package com.quarinex.freshlegend.ui.comments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.model.FLEvaluteObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLEvaluteCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonNoTitleFragment;
import com.quarinex.freshlegend.ui.comments.adapter.FLCommentsAdapter;
import com.quarinex.freshlegend.ui.comments.service.FLCommentsService;
import com.quarinex.freshlegend.ui.evlaute.event.FLEvaluteSucessEvent;
import com.quarinex.freshlegend.ui.product.activity.FLProductActivity;
import com.quarinex.freshlegend.ui.shopowner.model.FLEvalutesModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLCommentsFragment extends RecyclerCommonNoTitleFragment<FLEvalutesModel.ListBean> {
    public static final String TYPE = "type";
    private FLCommentsAdapter mCommentsAdapter;
    /**
     * Number of entries requested per page; change it with setPageSize before a request is sent.
     */
    private int pageSize = 10;
    private String object_id;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private int type = 0;
    private FLCommentsService flCommentsService;
    private boolean isShowPic = true;//是否显示评价图片
    private Comments comments;
    private Tags tags;

    public static final String SHOW_COUNT = "showCount";
    /**
     * When above zero, responses are cut to this many entries, and pull-to-refresh and load-more
     * are switched off.
     */
    private int showCount;

    private int mCount = 0;//评论总数
    private String tagId;//查询标签Id
    private boolean isDeleteItem = false;//是否移除评论项

    public static FLCommentsFragment newInstance(Bundle data) {
        FLCommentsFragment fragment = new FLCommentsFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        emptyViewLayout.setEmptyImageRes(0);
        emptyViewLayout.setEmptyText("暂无相关评论");
        // The activity check runs after the parent check, so an activity that implements Comments
        // wins over a parent fragment that does; Tags is taken only from the parent fragment.
        Fragment fragment = getParentFragment();
        if (fragment instanceof Comments)
            comments = (Comments) getParentFragment();
        if (getActivity() instanceof Comments) {
            comments = (Comments) getActivity();
        }
        if (fragment instanceof Tags)
            tags = (Tags) getParentFragment();
        flCommentsService = new FLCommentsService();
        // Registered here so onEventMainThread receives evaluation events; onDestroy unregisters
        // it.
        Events.register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            object_id = bundle.getString("key_object_id");
            showCount = bundle.getInt(SHOW_COUNT);
            type = bundle.getInt(TYPE);
            // Any non-zero showCount turns off refresh and load-more, so only the first response
            // fills the list.
            if (showCount != 0) {
                canRefresh = false;
                canLoadMore = false;
            }
        }
        mCommentsAdapter = new FLCommentsAdapter(mContext, isShowPic);
    }

    private void getEvalutes() {
        Map<String, String> params = new HashMap<>();
        params.put("object_id", object_id);
        // A tagId of "1" is sent as the has_image filter, and any other non-empty tag is sent as
        // tag; an empty or null tagId adds neither.
        if (!TextUtils.isEmpty(tagId)) {
            if (tagId.equals("1")) {
                params.put("has_image", tagId);
            } else {
                params.put("tag", tagId);
            }
        }
        params.put("has_deleted", "0");
        params.put("show_user", "1");
        params.put("sort_rank_off", "0");
        params.put("sort_time", "desc");
        params.put("sort_essence", "1");
        // currentPage comes from the base class, so this one method serves the first load,
        // load-more and tag searches.
        params.put("page", currentPage + "");
        params.put("size", pageSize + "");
        flCommentsService.getShopownerEvalutes(type, params, new FLEvaluteCommonRespCallBack<FLEvaluteObjectBaseBean<FLEvalutesModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(FLEvaluteObjectBaseBean<FLEvalutesModel> response, boolean isMap) {
                if (response.isSuccess()) {
                    // A successful response without data is routed to onFail, which also tells the
                    // base class that the load failed.
                    if (response.getData() == null) {
                        onFail(new KidException(response.getMessage()));
                    } else {
                        List<FLEvalutesModel.ListBean> list = response.getData().getList();
                        // Only the displayed list is trimmed: with showCount 3 and 10 returned
                        // entries, 3 are shown, while the product activity below still receives
                        // all 10.
                        if (showCount > 0 && list != null && list.size() > showCount) {
                            List<FLEvalutesModel.ListBean> showList = list.subList(0, showCount);
                            onRequestDataSuccess(showList);
                        } else {
                            onRequestDataSuccess(list);
                        }
                        // This is the server's total, not the size of this page, and it replaces
                        // mCount so that later event increments start from it.
                        int total = response.getData() != null ? response.getData().getCount() : 0;
                        mCount = total;
                        FragmentActivity activity = getActivity();
                        if (activity instanceof FLProductActivity) {
                            ((FLProductActivity) activity).initComments(list, mCount);
                        }
                        if (comments != null) {
                            comments.setCount(total);
                        }
                        // Tags are reported only when this page has entries; the image count falls
                        // back to 0 when no aggregates came back.
                        if (tags != null && list != null && list.size() > 0) {
                            List<FLEvalutesModel.AggsBean.TagsBean> tagList = new ArrayList<>();
                            if (response.getData() != null && response.getData().getAggs() != null && response.getData().getAggs().getTags() != null) {
                                tagList.addAll(response.getData().getAggs().getTags());
                            }
                            tags.setTags(tagList, response.getData().getCount(),
                                    response.getData().getAggs() != null ? response.getData().getAggs().getImage() : 0);
                        }
                    }
                } else {
                    onFail(new KidException(response.getMessage()));
                }
            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                // Lets the base class end its loading state after the inherited failure handling.
                onRequestDataFail();
            }
        });
    }

    @Override
    public void requestData(boolean b) {
        getEvalutes();
    }

    @Override
    public void requestDataLoadMore() {
        requestData(false);
    }

    @Override
    public RecyclerListAdapter<FLEvalutesModel.ListBean> getRecyclerAdapter() {
        return mCommentsAdapter;
    }

    public void searchWithTag(String tag) {
        this.tagId = tag;
        // Resets to the first page before fetching, so a new tag filter starts the list over
        // instead of appending to it.
        currentPage = getFirstPageIndex();
        getEvalutes();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
        if (flCommentsService != null) {
            flCommentsService.cancel();
        }
    }

    public void onEventMainThread(FLEvaluteSucessEvent event) {
        // Only events of type 2 are handled; their payload is cast to a list entry and inserted at
        // the top.
        if (event != null && event.getType() == 2) {
            mCommentsAdapter.addItem(0, (FLEvalutesModel.ListBean) event.getMode());
            // With isDeleteItem set, the list keeps its length once it holds more than two
            // entries: 3 entries plus the new one gives 4, and the last is removed to return to 3.
            // With 1 entry nothing is removed, which leaves 2.
            if (isDeleteItem && mCommentsAdapter.getDataList().size() > 2) {
                mCommentsAdapter.removeItem(mCommentsAdapter.getDataList().size() - 1);
            }
            if (comments != null) {
                // Pre-increment, so the receiver gets the updated total.
                comments.setCount(++mCount);
            }
            mCommentsAdapter.notifyDataSetChanged();
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public boolean isRefreshEnable() {
        return canRefresh;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return canLoadMore;
    }

    /**
     * The adapter takes its own copy of this flag in onCreateView, so a call made after that does
     * not change how images are shown.
     */
    public void setShowPic(boolean showPic) {
        isShowPic = showPic;
    }

    public void setDeleteItem(boolean deleteItem) {
        isDeleteItem = deleteItem;
    }

    /**
     * Receives the server's total evaluation count after each load, and the incremented count
     * after each posted evaluation.
     */
    public interface Comments {
        void setCount(int count);
    }

    /**
     * Receives the tag aggregates, the total count and the image count from each non-empty page.
     */
    public interface Tags {
        void setTags(List<FLEvalutesModel.AggsBean.TagsBean> tagList, int total, int has_image);
    }
}
