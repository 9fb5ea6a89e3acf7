/*
 * Base for a paged list screen whose subclasses supply a PageService and an ItemAdapter. The first
 * page is requested only once the fragment is visible to the user and its activity has been
 * created. Results go through one shared PageCallback into the adapter. The fragment then switches
 * between the loading animation, the list and an empty view; the empty view shows either a no-data
 * or a network-error child. Pull-to-refresh and the retry text both reload the first page through
 * that same callback. mCurrentPage, mTotalPage and mHasLoadOnce decide whether a page replaces or
 * appends items and whether the footer shows, and every callback returns early once mIsDestroyed
 * is set.
 */
package com.quarinex.component.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.quarinex.component.R;
import com.quarinex.component.function.net.KidException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class ItemListFragment<T> extends KidBaseFragment implements ItemAdapter.OnItemClickListener, ItemAdapter.OnItemLongClickListener {

    /**
     * Default returned by getPageSize(), so it applies unless a subclass overrides that method.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView mRecycleView;
    private SmartRefreshLayout refreshLayout;
    private View mEmptyView;
    private View mEmptyDataView;
    private View mEmptyNetView;
    private TextView mTvRefresh;
    private LottieAnimationView lottieView;
    private RecyclerView.AdapterDataObserver mDataSetObserver;
    /**
     * Set only after a successful load. It stops initData from loading again, and it makes a later
     * first-page result clear the adapter.
     */
    protected boolean mHasLoadOnce;
    /**
     * mCurrentPage and mTotalPage are written by each successful callback and compared in
     * hasMore().
     */
    protected int mCurrentPage;
    protected int mTotalPage;
    private PageCallback<T> mInitCallback;
    /**
     * Starts false, so the first setListShown(true, ...) takes the transition branch that hides
     * the loading animation.
     */
    protected boolean mListShown;
    private boolean mIsDestroyed;
    private ItemAdapter<T> mAdapter;
    private PageService<T> mService;
    /**
     * Set in onActivityCreated; until then, initData and onRefresh issue no request.
     */
    protected boolean mIsPrepared;

    protected final int PAGE_SIZE_4_RECOMMEND = 6;
    /**
     * First page index, chosen through isIndexFromOne() by getPageData and onInitSuccess.
     */
    protected final int PAGE_INDEX_FROM_ZERO = 0;
    protected final int PAGE_INDEX_FROM_ONE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any full data-set change re-runs setListShown, so the list or the empty view follows
        // what the adapter holds after each notifyDataSetChanged.
        mDataSetObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                if (mIsDestroyed || !isAdded()) {
                    return;
                }

                setListShown(true, isResumed());
            }
        };

        // The adapter is created here, before any view exists, so onViewCreated can attach it and
        // the callback can fill it.
        mAdapter = createAdapter();
        mAdapter.registerAdapterDataObserver(mDataSetObserver);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mService = createService();
        // Runs after createService so mInitCallback is ready before onActivityCreated can trigger
        // the first load.
        buildCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold every id looked up here and in onViewCreated, because mRecycleView
        // is used without a null check.
        View root = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        lottieView = root.findViewById(R.id.lottie_view);
        initLottieView();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the loading animation, which stays visible until loadDone calls
        // setListShown(true, ...).
        showLottieView();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    ItemListFragment.this.onRefresh();
                }
            });
            // Refresh stays off unless a subclass overrides isRefreshEnable() to return true.
            refreshLayout.setEnableRefresh(isRefreshEnable());
        }

        mEmptyView = view.findViewById(R.id.fl_list_empty);
        // The view returned by createEmptyView is the no-data view that beforeLoadDone toggles.
        mEmptyDataView = createEmptyView((LinearLayout) view.findViewById(R.id.ll_list_empty));
        mEmptyNetView = view.findViewById(R.id.ll_list_empty_net);
        mRecycleView = view.findViewById(R.id.recycler_view);
        mRecycleView.setLayoutManager(createLayoutManager(getActivity()));
        mRecycleView.setItemAnimator(createItemAnimation());
        mRecycleView.setVerticalScrollBarEnabled(isVerticalScrollBarEnabled());
        mRecycleView.setAdapter(mAdapter);
        mTvRefresh = view.findViewById(R.id.tv_refresh);
        bindListener();
    }

    private void bindListener() {
        if (mTvRefresh != null) {
            mTvRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }
    }

    private void initLottieView() {
        if (lottieView != null) {
            lottieView.setAnimation("load.json");
            // repeat forever
            lottieView.setRepeatCount(-1);
        }
    }

    /**
     * Cancelling first makes the animation restart from its beginning rather than carry on from
     * where it was.
     */
    private void showLottieView() {
        if (lottieView != null && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        if (lottieView != null) {
            lottieView.playAnimation();
        }
    }

    private void hideLottieView() {
        if (lottieView != null && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag must be set before initData, because initData requires mIsPrepared.
        mIsPrepared = true;
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onUserVisible();
        } else {
            onUserInVisible();
        }
    }

    private void initData() {
        // For example, a hidden page loads nothing here, and a visible page that already loaded
        // once does not load again when it is shown again.
        if (getUserVisibleHint() && mIsPrepared && !mHasLoadOnce) {
            getPageData(mInitCallback);
        }
    }

    public PageCallback<T> getInitCallback() {
        return mInitCallback;
    }

    /**
     * Overridable; whatever is stored in mInitCallback is the callback that initData and onRefresh
     * pass to the service.
     */
    protected void buildCallback() {
        mInitCallback = new PageCallback<T>() {
            @Override
            public void onSuccess(int currentPage, int totalPage, List<T> data) {
                if (mIsDestroyed || !isAdded()) {
                    return;
                }

                // The page fields must be stored before onInitSuccess, which compares mCurrentPage
                // with the first index and calls hasMore() for the footer.
                ItemListFragment.this.mCurrentPage = currentPage;
                ItemListFragment.this.mTotalPage = totalPage;
                ItemListFragment.this.onInitSuccess(data);
                ItemListFragment.this.beforeLoadDone(false);
                ItemListFragment.this.loadDone();
                // Set last, so the first successful load appends instead of clearing the adapter.
                ItemListFragment.this.mHasLoadOnce = true;
            }

            @Override
            public void onError(KidException e) {
                if (mIsDestroyed || !isAdded()) {
                    return;
                }
                // The page fields stay unchanged; only the choice of empty view depends on whether
                // the error is a network error.
                ItemListFragment.this.beforeLoadDone(e.isNetError());
                ItemListFragment.this.loadDone();
            }

            @Override
            public void onFinish() {

            }

        };
    }

    /**
     * Adds one page to the adapter and notifies it, first clearing the items when a refresh brings
     * back the first page.
     */
    private void onInitSuccess(List<T> data) {
        if (mIsDestroyed || !isAdded() || mAdapter == null) {
            return;
        }

        // A first page loaded again after it has loaded once (a refresh) replaces the items. The
        // first load and later pages are appended, so items added before the first load stay.
        if (mHasLoadOnce && mCurrentPage == (isIndexFromOne() ? PAGE_INDEX_FROM_ONE : PAGE_INDEX_FROM_ZERO)) {
            this.mAdapter.clear();
            this.mAdapter.notifyDataSetChanged();
        }

        // The copy fixes the item count before addItems appends the new page. Example: 20 old and
        // 20 new items give rangeStart 20 and itemCount 20.
        List<T> oldData = new ArrayList<T>(this.mAdapter.getItems());

        if (data != null && !data.isEmpty()) {
            this.mAdapter.addItems(data);
        }

        showFooterViewIfNeed(data);

        // An empty or null page needs a full notify, so the observer runs setListShown and the
        // empty view can appear.
        if (data == null || data.isEmpty()) {
            this.mAdapter.notifyDataSetChanged();
        } else {
            int rangeStart = oldData.isEmpty() ? 0 : oldData.size();
            int itemCount = data.size();
            this.mAdapter.notifyItemRangeInserted(rangeStart, itemCount);
        }
    }

    protected boolean isRefreshEnable() {
        return false;
    }

    /**
     * For example, mTotalPage 3 and mCurrentPage 2 gives true, and 3 and 3 gives false.
     */
    protected boolean hasMore() {
        return mTotalPage > mCurrentPage;
    }

    /**
     * Switches only which child of the empty area is visible; the empty area itself is shown by
     * setListShown.
     */
    protected void beforeLoadDone(boolean isNetError) {
        if (isNetError) {
            hide(mEmptyDataView).show(mEmptyNetView);
        } else {
            hide(mEmptyNetView).show(mEmptyDataView);
        }
    }

    protected void loadDone() {
        if (mIsDestroyed || !isAdded()) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        setListShown(true, isResumed());
    }

    /**
     * When the state does not change and shown is true, it only chooses again between list and
     * empty view, without animation. A change hides or shows the loading animation and fades in
     * the new view. Returns this so the helpers below can be chained.
     */
    public ItemListFragment<T> setListShown(boolean shown, boolean animate) {
        if (!isAdded()) {
            return this;
        }

        if (shown == mListShown) {
            if (shown) {
                if (mAdapter == null || mAdapter.getItems() == null || mAdapter.getItems().isEmpty()) {
                    hide(mRecycleView).show(mEmptyView);
                } else {
                    hide(mEmptyView).show(mRecycleView);
                }
            }
            return this;
        }

        mListShown = shown;
        if (shown) {
            if (mAdapter == null || mAdapter.getItems() == null || mAdapter.getItems().isEmpty()) {
                hideLoading(lottieView).hide(mRecycleView).fadeIn(mEmptyView, animate).show(mEmptyView);
            } else {
                hideLoading(lottieView).hide(mEmptyView).fadeIn(mRecycleView, animate).show(mRecycleView);
            }
        } else {
            // shown false goes back to the loading state: the list and empty view are hidden and
            // the animation restarts.
            hide(mRecycleView).hide(mEmptyView).fadeIn(lottieView, animate).showLoading();
        }

        return this;
    }

    private ItemListFragment<T> show(View v) {
        ToastUtil.setGone(v, false);
        return this;
    }

        private ItemListFragment<T> hide(View v) {
        ToastUtil.setGone(v, true);
        return this;
    }

    /**
     * Stops the animation before hiding the given view, so it does not keep running while hidden.
     */
    private ItemListFragment<T>  hideLoading(View v) {
        hideLottieView();
        ToastUtil.setGone(v, true);
        return this;
    }

    private ItemListFragment<T> showLoading() {
        showLottieView();
        ToastUtil.setGone(lottieView, false);
        return this;
    }

    /**
     * With animate false, clearAnimation stops any fade still running, so the view appears at
     * once.
     */
    private ItemListFragment<T> fadeIn(View v, boolean animate) {
        if (v != null) {
            if (animate) {
                v.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            } else {
                v.clearAnimation();
            }
        }
        return this;
    }

    /**
     * The footer shows only when this page had items and more pages remain. For example, 20 items
     * with page 1 of 3 shows it, and an empty page hides it even if hasMore() is true.
     */
    protected void showFooterViewIfNeed(List<T> data) {
        if (mIsDestroyed || !isAdded() || mAdapter == null) {
            return;
        }
        if (!needShowFooter()) {
            return;
        }

        boolean isBlankPage = data == null || data.isEmpty();
        mAdapter.showFooterView(!isBlankPage && hasMore());
        // This full notify also reaches the data-set observer, which calls setListShown again.
        mAdapter.notifyDataSetChanged();
    }


    protected boolean needShowFooter() {
        return true;
    }

    protected boolean isIndexFromOne() {
        return false;
    }

    protected int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * Always requests the first page; no method here requests a later page.
     */
    protected void getPageData(PageCallback<T> callback) {
        getPageData(isIndexFromOne() ? PAGE_INDEX_FROM_ONE : PAGE_INDEX_FROM_ZERO, callback);
    }

    protected void getPageData(int indexFromOne, PageCallback<T> callback) {
        // The service gets the index and getPageSize() and reports the outcome to callback.
        mService.getPageData(indexFromOne, getPageSize(), callback);
    }

    /**
     * Reloads the first page through mInitCallback. Because mHasLoadOnce is then usually true,
     * onInitSuccess clears the old items first.
     */
    public void onRefresh() {
        if (getUserVisibleHint() && mIsPrepared) {
            getPageData(mInitCallback);
        }
    }

    protected void onUserVisible() {
        initData();
    }

    protected void onUserInVisible() {

    }

    @Override
    public void onItemClick(View v, int position) {
        // getAdapter() is null after onDestroy, so clicks arriving then are ignored.
        if (getAdapter() != null) {
            onListItemClick(position, getAdapter().getItem(position));
        }
    }

    protected void onListItemClick(int position, T t) {

    }

    @Override
    public boolean onItemLongClick(View v, int position) {
        if (getAdapter() != null) {
            return onListItemLongClick(position, getAdapter().getItem(position));
        }
        return false;
    }

    protected boolean isVerticalScrollBarEnabled() {
        return false;
    }

    protected boolean onListItemLongClick(int position, T t) {
        return false;
    }

    protected boolean hasDestroyed() {
        return mIsDestroyed;
    }

    protected abstract PageService<T> createService();

    protected abstract ItemAdapter<T> createAdapter();

    /**
     * Default is a vertical linear list; subclasses can return a grid or another manager.
     */
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    protected RecyclerView.ItemAnimator createItemAnimation() {
        return new DefaultItemAnimator();
    }

    protected View createEmptyView(LinearLayout emptyViewContainer) {
        return emptyViewContainer;
    }

    protected RecyclerView getRecyclerView() {
        return mRecycleView;
    }

    protected ItemAdapter<T> getAdapter() {
        return mAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set first so network callbacks and observer events arriving later return without
        // touching views.
        mIsDestroyed = true;

        if (mDataSetObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mDataSetObserver);
        }
        if (mRecycleView != null) {
            mRecycleView.clearAnimation();
            mRecycleView.clearOnScrollListeners();
        }
        if (mEmptyView != null) {
            mEmptyView.clearAnimation();
        }
        if (lottieView != null) {
            lottieView.clearAnimation();
        }

        // Drops references to the adapter, service and views; guards elsewhere check these for
        // null or check mIsDestroyed.
        mDataSetObserver = null;
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(null);
            mAdapter.setOnItemLongClickListener(null);
            mAdapter = null;
        }

        mService = null;
        mRecycleView = null;
        refreshLayout = null;
    }
}
