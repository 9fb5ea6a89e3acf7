/*
 * Shows the products of one navigation category in a paged list, with a header list of
 * sub-categories that narrows the search. onViewCreated reads the navid argument, starts the
 * sub-category request and wires up the header. The first product page is fetched only once the
 * fragment is both visible and has a view. Tapping a sub-category swaps categoryIds and reloads
 * from the first page. Cart quantity and serial id are copied from CartProductStore onto products
 * in appendData and again on each CartSkuEvent.
 */
package com.quarinex.freshlegend.category.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.api.cart.CartSkuInfoModel;
import com.quarinex.freshlegend.model.callback.FLSearchRespCallBack;
import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonFragment;
import com.quarinex.freshlegend.ui.search.model.SearchRequestBean;
import com.quarinex.freshlegend.ui.search.model.SearchResponseBean;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;

import adapter.BaseRecyclerAdapter;
import animation.FlyCartAnimator;
import api.map.MapApi;
import app.search.api.SearchApi;
import cart.event.CartSkuEvent;
import cart.state.CartProductStore;
import category.model.SubCategoryResponse;
import category.ui.ProductListAdapter;
import category.ui.SubCategoryAdapter;
import routing.ProviderRouter;

import java.util.ArrayList;
import java.util.List;

public class FLNewPageFragment extends RecyclerCommonFragment<SearchResponseBean.SearchProduct> implements ProductListAdapter.ProductActionListener {
    private ProductListAdapter productAdapter;
    /**
     * Category ids sent with every search. It starts as the navid alone, and each sub-category tap
     * replaces it with that sub-category's node ids.
     */
    private List<String> categoryIds = new ArrayList<>();
    /**
     * Passed to subCategoryAdapter. Index 0 is the 全部 (all) entry added in onStart, followed by
     * the fetched sub-categories.
     */
    private List<SubCategoryResponse.SubCategory> subCategories = new ArrayList<>();
    protected RecyclerView headerRecycler;
    private SubCategoryAdapter subCategoryAdapter;
    private TypeFaceTextView subTitleView;
    private MapApi categoryApi;
    private SearchApi searchApi;
    private String navId;
    /**
     * userVisible and viewCreated must both be true before the first page is requested. requested
     * records that a product request has already been made for the current view.
     */
    private boolean userVisible;
    private boolean viewCreated;
    private boolean requested;


    /**
     * The bundle must carry a "navid" string holding a decimal integer, because onViewCreated
     * passes it to Integer.valueOf.
     */
    public static FLNewPageFragment newInstance(Bundle bundle) {
        FLNewPageFragment fragment = new FLNewPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Loads only the first time the fragment becomes visible with a view. Once loadProducts
        // has set requested, later visibility changes do not reload.
        if(userVisible && viewCreated && !requested){
            loadData(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler_new;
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
        // Reset for each new view, so the next time the fragment becomes visible the first page is
        // requested again.
        viewCreated = true;
        requested = false;
        super.onViewCreated(view, savedInstanceState);
        EventBus.register(this);
        searchApi = new SearchApi();
        categoryApi = new MapApi();
        navId = getArguments().getString("navid");
        // Until a sub-category is tapped, the search is restricted to the navigation id itself.
        categoryIds.clear();
        categoryIds.add(getArguments().getString("navid"));
        emptyView.setEmptyImageRes(R.mipmap.fl_search_no_data);
        emptyView.setEmptyText("抱歉，没有找到相关商品");

        headerRecycler = (RecyclerView) findView(R.id.recycler_header);
        subTitleView = (TypeFaceTextView) view.findViewById(R.id.tv_sub_title);
        subTitleView.setText("全部");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        headerRecycler.setLayoutManager(linearLayoutManager);
        subCategoryAdapter = new SubCategoryAdapter(getContext(), R.layout.item_subcategory, subCategories, new SubCategoryAdapter.OnSubCategorySelectedListener() {
            @Override
            public void onItemSelected(View contentView, int position) {
                // Every tap reloads from the first page, so the current list is scrolled back to
                // its top first.
                emptyView.setState(1);
                subTitleView.setText(subCategories.get(position).getTitle());
                if(adapter.getItemCount()>0){
                    recyclerView.scrollToPosition(0);
                }
                // With 6 entries, taps on positions 2 and 3 are centred, 0 and 1 scroll the header
                // to its start, and 4 and 5 scroll it to its end. With 2 or fewer entries the
                // header is not scrolled.
                int categorySize = subCategories.size();
                if (categorySize > 2) {
                    if (position > 1 && position < categorySize - 2) {
                        centerSubCategory(contentView);
                    } else {
                        if (position >= 0 && position < 2) {
                            headerRecycler.smoothScrollToPosition(0);
                        } else {
                            headerRecycler.smoothScrollToPosition(categorySize - 1);
                        }
                    }
                }
                // A sub-category with nodes searches all of its node ids. One without nodes, such
                // as the 全部 entry, falls back to navId.
                categoryIds.clear();
                SubCategoryResponse.SubCategory category = subCategories.get(position);
                if (category.getNodeList() != null && category.getNodeList().size() > 0) {
                    for (SubCategoryResponse.NodeItem nodeItem : category.getNodeList()) {
                        categoryIds.add(nodeItem.getId());
                    }
                } else {
                    categoryIds.add(navId);
                }
                // Passing true makes loadProducts rewind pageIndex to the first page, so
                // appendData clears the old rows.
                loadProducts(true);
            }
        });
        // navId must parse as an integer here. onStart empties the list and puts the 全部 entry
        // first, so tapping position 0 always means the whole navigation category.
        categoryApi.loadSearchNavDetail(
                "2",
                Integer.valueOf(navId), new NetCallbacks.RequestCallback<SubCategoryResponse>() {
                    @Override
                    public void onStart() {
                        subCategories.clear();
                        SubCategoryResponse.SubCategory all = new SubCategoryResponse.SubCategory();
                        all.setCheck(true);
                        all.setTitle("全部");
                        subCategories.add(0, all);
                    }

                    @Override
                    public void onSuccess(SubCategoryResponse subCategoryResponse) {
                        // The header is made visible only when the response carries a sub-category
                        // list. That list is appended after the 全部 entry.
                        if (subCategoryResponse != null && subCategoryResponse.getData() != null && subCategoryResponse.getData().getSubCategoryList() != null) {
                            subCategories.addAll(subCategoryResponse.getData().getSubCategoryList());
                            headerRecycler.setVisibility(View.VISIBLE);
                            subCategoryAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(KidException e) {
                        ToastUtils.showToast(R.string.network_error);
                    }
                });
        headerRecycler.setAdapter(subCategoryAdapter);
    }

    @Override
    public void loadData(boolean isPullToRefresh) {
        // Both first loads and load-more requests are ignored while the fragment is hidden.
        if(userVisible){
            loadProducts(isPullToRefresh);
        }
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    private void loadProducts(boolean isPullToRefresh) {
        // Marks the first load as done so setUserVisibleHint does not start another one.
        requested = true;
        if (isPullToRefresh) {
            // Only a refresh rewinds to the first page. Load-more uses pageIndex as the base class
            // holds it.
            pageIndex = getFirstPageIndex();
        }
        SearchRequestBean searchRequestBean = new SearchRequestBean();
        // start is a row offset: if getRows() returns 20 and pageIndex is 3, start is (3 - 1) * 20
        // = 40.
        searchRequestBean.setStart((pageIndex - 1) * searchRequestBean.getRows());
        if (categoryIds != null && categoryIds.size() > 0) {
            // All selected ids are sent as one colon-separated entry
            StringBuffer category = new StringBuffer();
            for (String id : categoryIds) {
                category.append(id + ":");
            }
            // Drops the trailing colon, so ids 12 and 15 become "12:15".
            String categoryIdsStr = category.substring(0, category.length() - 1);
            List<String> categoryList = new ArrayList<>();
            categoryList.add(categoryIdsStr);
            searchRequestBean.setCategoryIds(categoryList);
        }

        searchRequestBean.setStoreId(StoreUtils.getQzcStoreCode());
        searchApi.search(searchRequestBean, new FLSearchRespCallBack<SearchResponseBean>(this) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SearchResponseBean searchResponseBean, boolean isCache) {
                // A response without product rows is turned into a failure carrying its error
                // code, so it gets the same toast and onLoadError handling.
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
                onLoadError();
            }
        });
    }
    /**
     * Set by whichever cart action delivers a provider, and kept so that onDestroy can ask it to
     * refresh the cart.
     */
    private CartApi cartProvider;

    @Override
    public void onAddToCart(final String storeCode, final String productId, final String skuId, final String imageUrl) {
        // The cart API is looked up by name through ProviderRouter on each action. The request is
        // sent only once the provider is delivered.
        ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {

            @Override
            public void onProvider(CartApi provider) {
                cartProvider = provider;
                // skuId and productId must be decimal strings, or Long.valueOf throws
                // NumberFormatException.
                provider.addToCart(storeCode, Long.valueOf(skuId), Long.valueOf(productId), 1, 1, new NetCallbacks.RequestCallback<Boolean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // The fly-to-cart animation needs the activity's content view. If the
                        // fragment has no activity by the time the request succeeds, the animation
                        // is skipped.
                        if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
                            ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                            if (viewGroup != null) {
                                new FlyCartAnimator().startCartAnimation(viewGroup, context, imageUrl);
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

    @Override
    public void onUpdateQuantity(final String storeCode, final String serialId) {
        ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
            @Override
            public void onProvider(CartApi provider) {
                cartProvider = provider;
                // The loading progress is shown in onStart and hidden on both success and failure.
                provider.updateCartItem(storeCode, serialId, new NetCallbacks.RequestCallback<Boolean>() {
                    @Override
                    public void onStart() {
                        showLoadingProgress();
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        hideLoadingProgress();
                    }

                    @Override
                    public void onFail(KidException e) {
                        hideLoadingProgress();
                        ToastUtils.showToast(e.getMessage());
                    }
                });
            }
        });

    }

    @Override
    public void onRemoveItem(final String storeCode, final String serialid) {
        ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
            @Override
            public void onProvider(CartApi provider) {
                cartProvider = provider;
                // removeCartItems takes a list, so the single serial id is wrapped in a
                // one-element list.
                List<String> serialids = new ArrayList<>();
                serialids.add(serialid);
                provider.removeCartItems(storeCode, serialids, new NetCallbacks.RequestCallback<Boolean>() {
                    @Override
                    public void onStart() {
                        showLoadingProgress();
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        hideLoadingProgress();
                    }

                    @Override
                    public void onFail(KidException e) {
                        hideLoadingProgress();
                        ToastUtils.showToast(e.getMessage());
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pending search and sub-category requests are cancelled before the fragment goes away.
        if (searchApi != null) {
            searchApi.cancel();
        }
        if (categoryApi != null) {
            categoryApi.cancel();
        }
        // Set only when a cart action ran here, so the cart is refreshed only when this page may
        // have changed it.
        if (cartProvider != null) {
            cartProvider.refreshCart();
        }
        super.onDestroy();
        // Pairs with the register in onViewCreated and ends CartSkuEvent delivery.
        EventBus.unregister(this);
    }

    @Override
    protected void appendData(List<SearchResponseBean.SearchProduct> list) {
        if (adapter == null) {
            return;
        }

        // Copy the current cart quantities onto the loaded products
        if (CartProductStore.getCartProductList() != null && CartProductStore.getCartProductList().size() > 0 && list != null && list.size() > 0) {
            // The inner loop zeroes the cart fields on each non-matching cart entry and breaks on
            // a match. Each product ends with the matching entry's quantity and serial id, or 0
            // and an empty serial id when nothing matches. When the cart is empty, products keep
            // the values they arrived with.
            for (SearchResponseBean.SearchProduct product : list) {
                for (CartSkuInfoModel skuInfoModel : CartProductStore.getCartProductList()) {
                    if (TextUtils.equals(product.getSkuId(), skuInfoModel.getSkuid())) {
                        product.setCartNum(skuInfoModel.getNum());
                        product.setSerialId(skuInfoModel.getSerialId());
                        break;
                    } else {
                        product.setCartNum(0L);
                        product.setSerialId("");
                    }
                }
            }
        }

        initialLoad = true;
        // A first-page result replaces everything shown, whether it came from a refresh or a
        // sub-category tap.
        if (pageIndex == getFirstPageIndex()) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        // && binds before ||, so rows are added when the page has any, or when this is the first
        // page even if it is empty. An empty later page adds nothing, steps pageIndex back by one
        // and sets hasMore to false. The finished footer is shown only when isEnableFooterFinish
        // allows it.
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

        // Emptiness is judged on the whole adapter, not on this page. finishRefresh is told
        // whether any rows are shown.
        boolean isNoData = adapter.getItemCount() == 0;
        if (isNoData) {
            emptyView.setState(2);
        } else {
            emptyView.setState(4);
        }
        notifyAdapter();
        finishRefresh(!isNoData);
    }

    // Scrolls the header list so the tapped item ends up in the middle of the screen
    private void centerSubCategory(View contentView) {
        // distance is the item centre minus the screen centre. On a 1080-pixel screen, an item at
        // x 700 that is 200 wide gives 700 - 540 + 100 = 260, a scroll of 260 pixels. A negative
        // value scrolls the other way.
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int itemWidth = contentView.getWidth();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int x = screenWidth / 2;
        int distance = location[0] - x + itemWidth / 2;
        headerRecycler.smoothScrollBy(distance, 0);
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    /**
     * Called for each CartSkuEvent while registered with EventBus. It re-applies the current cart
     * to every row already in the adapter, using the same match-or-zero rule as appendData. When
     * the cart is empty, every row is reset to quantity 0 and an empty serial id.
     */
    public void onEventMainThread(CartSkuEvent event) {
        if (event != null && productAdapter != null) {
            if (CartProductStore.getCartProductList() != null && CartProductStore.getCartProductList().size() != 0) {
                for (SearchResponseBean.SearchProduct searchProduct : productAdapter.getDataList()) {
                    for (CartSkuInfoModel skuInfoModel : CartProductStore.getCartProductList()) {
                        if (TextUtils.equals(searchProduct.getSkuId(), skuInfoModel.getSkuid())) {
                            searchProduct.setCartNum(skuInfoModel.getNum());
                            searchProduct.setSerialId(skuInfoModel.getSerialId());
                            break;
                        } else {
                            searchProduct.setCartNum(0L);
                            searchProduct.setSerialId("");
                        }
                    }
                }
                productAdapter.notifyDataSetChanged();
            } else {
                for (SearchResponseBean.SearchProduct searchProduct : productAdapter.getDataList()) {
                    searchProduct.setCartNum(0L);
                    searchProduct.setSerialId("");
                    productAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
