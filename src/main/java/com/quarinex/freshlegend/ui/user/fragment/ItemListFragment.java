/*
 * Base list screen that lazily loads the first page of T items into an ItemAdapter shown in a
 * RecyclerView, switching between a loading view, the list and an empty view. Subclasses supply
 * the adapter and ItemService in onCreate, and the views are bound in onViewCreated. initData
 * fetches the first page only once onActivityCreated has set mIsPrepared and the user-visible hint
 * is true, whichever comes last. mInitCallback replaces the adapter's items, decides the footer
 * and calls loadDone, which shows the list or the empty view. The success and failure callbacks
 * check mIsDestroyed and isAdded(), so responses arriving after onDestroy are dropped.
 */
package com.quarinex.freshlegend.ui.user.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.user.adapter.ItemAdapter;
import com.quarinex.freshlegend.ui.user.model.ItemService;
import com.quarinex.freshlegend.ui.user.mvp.AuthPresenter;
import com.quarinex.freshlegend.util.FLUIUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListFragment<T> extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        ItemAdapter.OnItemClickListener,
        ItemAdapter.OnItemLongClickListener {


    /**
     * Default value of getPageSize; half of it, 10, is the footer threshold in
     * showFooterViewIfNeed.
     */
    private final int PAGE_SIZE = 20;
    protected final int PAGE_SIZE_4_RECOMMEND = 16;
    /**
     * getPageData(callback) uses this or the next constant as the first page index, depending on
     * isIndexFromOne.
     */
    protected final int PAGE_INDEX_FROM_ZERO = 0;
    protected final int PAGE_INDEX_FROM_ONE = 1;

    private ItemAdapter<T> mAdapter;

    private RecyclerView.AdapterDataObserver mDataSetObserver;

    private SwipeRefreshLayout mRefreshLayout;
    private View mEmptyView;
    private RecyclerView mRecycleView;
    private FrameLayout mFlLoadingView;
    private TextView mTvRefresh;

    /**
     * Set in onActivityCreated; initData and onRefresh do nothing until it is true.
     */
    protected boolean mIsPrepared;
    /**
     * Set only after a successful first load, so a failed load is retried the next time initData
     * runs; onRefresh ignores it.
     */
    protected boolean mHasLoadOnce;
    /**
     * Records which state setListShown last applied; it starts false, meaning the loading view is
     * up.
     */
    protected boolean mListShown;

    /**
     * Page and total as reported to onSuccess; hasMore compares the two.
     */
    protected int mCurrentPage;
    protected int mTotalPage;

    private boolean mIsDestroyed;

    private View mEmptyNetView, mEmptyDataView;

    private AuthPresenter.ServiceCallback<T> mInitCallback;

    private ItemService<T> mService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only notifyDataSetChanged reaches onChanged, because range notifications such as
        // notifyItemChanged go to other observer methods. Each full change re-checks whether the
        // list or the empty view should show.
        mDataSetObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (!mIsDestroyed && isAdded()) {
                    setListShown(true, isResumed());
                }
            }
        };
        // The adapter is created before any view exists, so listeners can be attached here;
        // onDestroy detaches and drops them.
        mAdapter = createAdapter();
        mAdapter.registerAdapterDataObserver(mDataSetObserver);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mService = createService();
        buildCallback();
    }

    protected abstract ItemAdapter<T> createAdapter();

    protected abstract ItemService<T> createService();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srf_layout);
        if (mRefreshLayout != null) {
            mRefreshLayout.setColorSchemeResources(R.color.fl_color_FF397E);
            mRefreshLayout.setOnRefreshListener(this);
            // Pull-to-refresh stays off unless a subclass overrides isRefreshEnable.
            mRefreshLayout.setEnabled(isRefreshEnable());
        }
        mEmptyView = view.findViewById(R.id.fl_list_empty);
        // Through createEmptyView a subclass can replace the data-empty view; by default it is the
        // LinearLayout itself.
        mEmptyDataView = createEmptyView((LinearLayout) view.findViewById(R.id.ll_list_empty));
        mEmptyNetView = view.findViewById(R.id.ll_list_empty_net);
        // The refresh layout and refresh text are null-checked, but the RecyclerView is not, so
        // the layout must contain recycler_view.
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setVerticalScrollBarEnabled(isVerticalScrollBarEnabled());
        mRecycleView.setAdapter(mAdapter);
        mFlLoadingView = (FrameLayout) view.findViewById(R.id.fl_loading_layout);
        mTvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        bindListener();
    }

    private void bindListener() {
        if (mTvRefresh != null) {
            mTvRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the refresh text reloads the first page through the same guarded
                    // path as pull-to-refresh.
                    onRefresh();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is now ready, so a fragment that is already visible starts its first load
        // here.
        mIsPrepared = true;
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists; the mIsPrepared check in initData keeps it
        // from loading too early.
        if (getUserVisibleHint()) {
            onUserVisibe();
        } else {
            onUserInVisible();
        }
    }

    @Override
    public void initData() {
        if (getUserVisibleHint() && mIsPrepared) {
            if (!mHasLoadOnce) {
                // This class only ever requests the starting page; getPageData with an explicit
                // page is reached only from here.
                getPageData(mInitCallback);
            }
        }
    }

    protected void buildCallback() {
        mInitCallback = new AuthPresenter.ServiceCallback<T>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int page, int total, List<T> data) {
                if (!mIsDestroyed && isAdded()) {
                    // Page state is stored before onInitSuccess so that hasMore inside
                    // showFooterViewIfNeed sees the new values.
                    mCurrentPage = page;
                    mTotalPage = total;
                    onInitSuccess(data);
                    // A successful response always selects the data-empty view rather than the
                    // network one.
                    beforeLoadDone(false);
                    loadDone();
                    mHasLoadOnce = true;
                }
            }

            @Override
            public void onFail(KidException e) {
                if (!mIsDestroyed && isAdded()) {
                    // On failure, the items, page state and mHasLoadOnce stay as they were; only
                    // the spinner stops and the list or empty view is shown.
                    loadDone();
                }
            }
        };
    }

    private void onInitSuccess(List<T> data) {
        if (!mIsDestroyed && isAdded()) {
            if (mAdapter != null) {
                // This copy is taken before addItems, so its size is the item count before new
                // items are appended.
                // This callback only delivers the first page, so earlier items are replaced.
                mAdapter.getItems().clear();
                List<T> old = new ArrayList<>(mAdapter.getItems());

                if (data != null && !data.isEmpty()) {
                    mAdapter.addItems(data);
                }
                // This runs after addItems, so the footer decision uses the new page; its
                // notifyDataSetChanged also fires the observer set up in onCreate.
                showFooterViewIfNeed(data);
                if (data != null && !data.isEmpty()) {
                    // With the list cleared above, old is empty, so oldSize stays 0 and the first
                    // argument below is 0.
                    int oldSize = 0;
                    if (old != null && !old.isEmpty()) {
                        oldSize = old.size();
                    }
                    mAdapter.notifyItemChanged(oldSize, oldSize + data.size());
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Example: page 1 with total 3 gives true; page 3 with total 3 gives false.
     */
    protected boolean hasMore() {
        return mTotalPage > mCurrentPage;
    }

    /**
     * Picks which of the two empty-state views is visible; setListShown then decides whether
     * mEmptyView shows at all.
     */
    protected void beforeLoadDone(boolean isNetError) {
        if (isNetError) {
            hide(mEmptyDataView).show(mEmptyNetView);
        } else {
            hide(mEmptyNetView).show(mEmptyDataView);
        }
    }

    /**
     * Called on both success and failure; it fades only while the fragment is resumed.
     */
    protected void loadDone() {
        if (!mIsDestroyed && isAdded()) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
            setListShown(true, isResumed());
        }
    }


    public ItemListFragment<T> setListShown(boolean shown, boolean animate) {

        if (!isAdded()) {
            return this;
        }

        // Same state as before: only swap the list and the empty view for the current item count,
        // with no fade and no change to the loading view.
        if (shown == mListShown) {
            if (shown) {
                if (mAdapter != null && mAdapter.getItems() != null && !mAdapter.getItems().isEmpty()) {
                    hide(mEmptyView).show(mRecycleView);
                } else {
                    hide(mRecycleView).show(mEmptyView);
                }
            }
        } else {
            // On a real change, record it, then either hide the loading view and fade in the list
            // or the empty view, or go back to the loading view.
            mListShown = shown;
            if (shown) {
                if (mAdapter != null && mAdapter.getItems() != null && !mAdapter.getItems().isEmpty()) {
                    hide(mFlLoadingView).hide(mEmptyView).fadeIn(mRecycleView, animate).show(mRecycleView);
                } else {
                    hide(mFlLoadingView).hide(mRecycleView).fadeIn(mEmptyView, animate).show(mEmptyView);
                }

            } else {
                hide(mRecycleView).hide(mEmptyView).fadeIn(mFlLoadingView, animate).show(mFlLoadingView);
            }
        }
        return this;
    }

    private ItemListFragment<T> show(View view) {
        FLUIUtils.setGone(view, false);
        return this;
    }

    private ItemListFragment<T> hide(View view) {
        FLUIUtils.setGone(view, true);
        return this;
    }

    /**
     * Without animate, any running animation is cleared so the view appears at once; a null view
     * is skipped.
     */
    private ItemListFragment<T> fadeIn(View view, boolean animate) {
        if (view != null) {
            if (animate) {
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            } else {
                view.clearAnimation();
            }
        }
        return this;
    }

    /**
     * 如果数据量少于系统指定量的1/2 不显示获取更多
     *
     * @param data
     */
    protected void showFooterViewIfNeed(List<T> data) {

        if (!mIsDestroyed && isAdded() && mAdapter != null) {
            // Integer division: with the default 20 the threshold is 10, so 9 items hide the
            // footer and 12 show it only when hasMore is true; a size of 16 gives 8.
            boolean enoughToProtect = data != null && data.size() >= getPageSize() / 2;
            mAdapter.showFooterView(enoughToProtect && hasMore());
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void getPageData(AuthPresenter.ServiceCallback<T> callback) {
        getPageData(isIndexFromOne() ? PAGE_INDEX_FROM_ONE : PAGE_INDEX_FROM_ZERO, callback);
    }

    protected void getPageData(int page, AuthPresenter.ServiceCallback<T> callback) {
        mService.getPageData(page, getPageSize(), callback);
    }

    @Override
    public void onRefresh() {
        // Ignored while hidden or before onActivityCreated; otherwise it reloads the first page
        // even after a successful load.
        if (getUserVisibleHint() && mIsPrepared) {
            getPageData(mInitCallback);
        }
    }

    protected void onUserVisibe() {
        initData();
    }

    protected void onUserInVisible() {
    }

    @Override
    public void onItemClick(View view, int position) {
        onListItemClick(position, getAdapter().getItem(position));
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // The subclass hook's result becomes the long-click result, which is false by default.
        return onListItemLongClick(position, getAdapter().getItem(position));
    }

    protected boolean hasDestroyed() {
        return mIsDestroyed;
    }

    protected boolean onListItemLongClick(int position, T item) {
        return false;
    }

    protected View createEmptyView(LinearLayout emptyView) {
        return emptyView;
    }

    protected void onListItemClick(int position, T item) {
    }

    protected int getPageSize() {
        return PAGE_SIZE;
    }

    protected boolean isRefreshEnable() {
        return false;
    }

    protected boolean isVerticalScrollBarEnabled() {
        return false;
    }

    protected boolean isIndexFromOne() {
        return false;
    }

    protected RecyclerView getRecyclerView() {
        return mRecycleView;
    }

    protected ItemAdapter<T> getAdapter() {
        return mAdapter;
    }

    @Override
    public int getLayoutId() {
        // Subclasses inherit this layout unless they override it; it must supply the ids looked up
        // in onViewCreated.
        return R.layout.fragment_refresh_list;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set first so that later responses are dropped by the guarded callbacks.
        mIsDestroyed = true;
        if (mDataSetObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mDataSetObserver);
        }
        if (mRecycleView != null) {
            mRecycleView.clearAnimation();
        }
        if (mEmptyView != null) {
            mEmptyView.clearAnimation();
        }
        if (mFlLoadingView != null) {
            mFlLoadingView.clearAnimation();
        }
        mDataSetObserver = null;
        mAdapter.setOnItemClickListener(null);
        mAdapter.setOnItemLongClickListener(null);
        mRecycleView.clearOnScrollListeners();
        // From here on, getAdapter and getRecyclerView return null.
        mAdapter = null;
        mService = null;
        mRecycleView = null;
        mRefreshLayout = null;

    }

}
