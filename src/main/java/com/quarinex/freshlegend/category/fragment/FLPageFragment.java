/*
 * Shows the products for a category path taken from the "searchpath" argument, whose "_"-separated
 * parts become the category ids of each search. Each time the fragment becomes visible with a
 * view, it rewinds to the first page and loads. The first page comes from a SpUtil entry keyed by
 * the path when one exists, and each first page fetched from the network is written back there,
 * with its key added to FLCategoryActivity.cachedKeys. changeCategory lets the host switch paths
 * in place. Of the row actions, only add-to-cart is handled.
 */
package com.quarinex.freshlegend.category.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.category.activity.FLCategoryActivity;
import com.quarinex.freshlegend.model.callback.FLSearchRespCallBack;
import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonFragment;
import com.quarinex.freshlegend.ui.search.model.SearchRequestBean;
import com.quarinex.freshlegend.ui.search.model.SearchResponseBean;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;

import adapter.BaseRecyclerAdapter;
import animation.FlyCartAnimator;
import app.search.api.SearchApi;
import category.ui.ProductListAdapter;
import routing.ProviderRouter;

import java.util.ArrayList;
import java.util.List;

public class FLPageFragment extends RecyclerCommonFragment<SearchResponseBean.SearchProduct> implements ProductListAdapter.ProductActionListener {

    /**
     * Set to true in onViewCreated. It lets appendData jump back to the top when page 1 is shown.
     */
    protected boolean scrollOnFirstPage = false;
    private ProductListAdapter productAdapter;
    private List<String> categoryIds;
    private boolean visible;
    private boolean viewCreated;
    private SearchApi searchApi;
    /**
     * Also serves as the cache key suffix. It stays empty when no path was given, and then no
     * search is sent.
     */
    private String searchPath = "";

    public static FLPageFragment newInstance(Bundle bundle) {
        FLPageFragment fragment = new FLPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visible = isVisibleToUser;
        // Runs on every change to visible, not just the first, and rewinds to the first page each
        // time.
        if (visible && viewCreated) {
            pageIndex = getFirstPageIndex();
            loadData(false);
        }
    }

    @Override
    public BaseRecyclerAdapter getRecyclerAdapter() {
        if (productAdapter == null) {
            productAdapter = new ProductListAdapter(context, this);
        }
        return productAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        scrollOnFirstPage = true;
        super.onViewCreated(view, savedInstanceState);
        searchApi = new SearchApi();
        // Splitting on "_" turns "12_34" into the ids 12 and 34.
        categoryIds = splitCategoryIds(getArguments().getString("searchpath"),"_");
        searchPath = getArguments().getString("searchpath");
        emptyView.setEmptyImageRes(R.mipmap.fl_search_no_data);
        emptyView.setEmptyText("抱歉，没有找到相关商品");
    }

    /**
     * Returns null when either input is empty. The contains test strips backslashes from splitStr
     * so the separator is checked literally, while split treats splitStr as a regex. Because split
     * drops trailing empty parts, "12_34_" gives 12 and 34.
     */
    private List<String> splitCategoryIds(String searchPath,String splitStr) {
        if(!TextUtils.isEmpty(searchPath) && !TextUtils.isEmpty(splitStr)){
            List<String> ids = new ArrayList<>();
            if(searchPath.contains(splitStr.replaceAll("\\\\", ""))){//包含分隔符
                String[] idArray = searchPath.split(splitStr);
                for (String  id:idArray){
                    ids.add(id);
                }
            }else{
                ids.add(searchPath);
            }
            return ids;
        }
        return null;
    }

    public void changeCategory(String searchPath) {
        // The in-flight search for the old path is cancelled and scrolling is stopped before the
        // new path loads from its first page.
        searchApi.cancel();
        recyclerView.stopScroll();
        emptyView.setState(1);
        this.searchPath = searchPath;
        categoryIds = splitCategoryIds(searchPath,"_");
        pageIndex = getFirstPageIndex();
        // isChangeTab is true, so a failed load clears the old path's rows. Like any first page
        // that is not a refresh, the new path may be served from cache, and nothing loads while
        // the fragment is hidden.
        loadPage(false, true);
    }

    @Override
    public void loadData(boolean isPullToRefresh) {
        loadPage(isPullToRefresh, false);
    }

    private void loadPage(boolean isPullToRefresh, boolean isChangeTab) {
        // Nothing loads while hidden; setUserVisibleHint starts the load when the fragment is
        // shown.
        if (!visible) {
            return;
        }
        String cacheData = SpUtil.get("fl_category_page_cache" + searchPath);
        // The first page is served from the cache when one exists
        if (pageIndex == getFirstPageIndex() && !TextUtils.isEmpty(searchPath) && !TextUtils.isEmpty(cacheData) && !isPullToRefresh) {
            // A cache entry that fails to parse or holds no product rows falls back to a network
            // request with the same flags.
            try {
                FLCategoryActivity.cachedKeys.add("fl_category_page_cache" + searchPath);
                SearchResponseBean responseBean = JSON.parseObject(cacheData, SearchResponseBean.class);
                if (responseBean.getContent() != null && responseBean.getContent().getProducts() != null) {
                    final List<SearchResponseBean.SearchProduct> products = responseBean.getContent().getProducts().getRows();
                    if (products != null) {
                        appendData(products);
                        return;
                    }
                }
                requestProducts(isPullToRefresh, isChangeTab);
            } catch (Exception e) {
                requestProducts(isPullToRefresh, isChangeTab);
            }
        } else if(TextUtils.isEmpty(searchPath)){
            appendData(new ArrayList<>());
        }else {
            requestProducts(isPullToRefresh, isChangeTab);
        }
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    private void requestProducts(boolean isPullToRefresh, boolean isChangeTab) {
        if (isPullToRefresh) {
            // A refresh empties the list right away, before the response arrives, and rewinds to
            // the first page.
            getRecyclerAdapter().clear();
            getRecyclerAdapter().notifyDataSetChanged();
            pageIndex = getFirstPageIndex();
        }
        SearchRequestBean searchRequestBean = new SearchRequestBean();
        searchRequestBean.setStart((pageIndex - 1) * searchRequestBean.getRows());
        if (categoryIds != null && categoryIds.size() > 0) {
            // The ids are sent as separate list entries, one per path part.
            searchRequestBean.setCategoryIds(categoryIds);
        }

        searchRequestBean.setStoreId(String.valueOf(StoreUtils.getQzcStoreCode()));
        searchApi.search(searchRequestBean, new FLSearchRespCallBack<SearchResponseBean>(this) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SearchResponseBean searchResponseBean, boolean isCache) {
                if (pageIndex == getFirstPageIndex()) {
                    // The whole first-page response is stored as JSON under the path's key, before
                    // its rows are checked.
                    SpUtil.put("fl_category_page_cache" + searchPath, JSON.toJSONString(searchResponseBean));
                    FLCategoryActivity.cachedKeys.add("fl_category_page_cache" + searchPath);
                }
                if (searchResponseBean.getContent() != null && searchResponseBean.getContent().getProducts() != null) {
                    final List<SearchResponseBean.SearchProduct> products = searchResponseBean.getContent().getProducts().getRows();
                    if (products != null) {
                        appendData(products);
                        return;
                    }
                }
                onFail(new KidException(searchResponseBean.getErrorCode()));
            }

            @Override
            public void onFail(KidException e) {
                ToastUtils.showToast(e.getMessage());
                // After a category switch, the previous path's rows are removed so the failure is
                // shown against an empty list.
                if (isChangeTab) {
                    getRecyclerAdapter().clear();
                }
                onLoadError();
            }

        });
    }

    private CartApi cartProvider;

    @Override
    public void onAddToCart(final String storeCode, final String productId, final String skuId, final String imageUrl) {
        ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
            @Override
            public void onProvider(CartApi provider) {
                cartProvider = provider;
                provider.addToCart(storeCode, Long.valueOf(skuId), Long.valueOf(productId), 1, 1, new NetCallbacks.RequestCallback<Boolean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
                            ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                            if (viewGroup != null) {
                                new FlyCartAnimator().startFlyAnimation(viewGroup, context, imageUrl);
                            }
                        }
                    }

                    @Override
                    public void onFail(KidException e) {
                        ToastUtils.showToast(e.getMessage());
                    }
                });

            }
        });
    }

    /**
     * Quantity changes and removals do nothing on this page.
     */
    @Override
    public void onUpdateQuantity(String storeCode, String serialId) {

    }

    @Override
    public void onRemoveItem(String storeCode, String serialId) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Here the base onDestroy runs before the pending search is cancelled and the cart is
        // refreshed.
        if (searchApi != null) {
            searchApi.cancel();
        }
        if (cartProvider != null) {
            cartProvider.refreshCart();
        }
    }

    @Override
    protected void appendData(List<SearchResponseBean.SearchProduct> list) {
        if (adapter == null) {
            return;
        }
        initialLoad = true;
        if (pageIndex == getFirstPageIndex()) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        // Rows are added when present or when on the first page. An empty later page steps
        // pageIndex back and ends paging.
        if (list != null && list.size() != 0 || pageIndex <= getFirstPageIndex()) {
            hasMore = true;
            adapter.addData(list);
            adapter.removeFooter();
        } else {
            pageIndex--;
            hasMore = false;
            if (isEnableFooterFinish()) {
                adapter.addFooter();
                adapter.setFooterState(2);
            } else {
                adapter.removeFooter();
            }
        }
        boolean isNoData = adapter.getItemCount() == 0;
        if (isNoData) {
            emptyView.setState(2);
        } else {
            emptyView.setState(4);
        }
        notifyAdapter();
        if (adapter.getItemCount() > 0) {
            // Jumps to the top only while pageIndex is 1 and scrollOnFirstPage is set, so a cached
            // or newly switched first page is shown from its start.
            if (scrollOnFirstPage && pageIndex == 1) {
                recyclerView.scrollToPosition(0);
            }
        }
        finishRefresh(!isNoData);
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }
}
