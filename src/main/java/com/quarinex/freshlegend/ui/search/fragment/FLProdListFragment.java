/*
 * Loads and shows product search results as a two-column grid, fetching them page by page through
 * SearchApi. It uses the keyword, the category path and the spec-attribute values from its
 * arguments. Sort field and direction are read at creation and replaced by reloadWithSort when the
 * parent's sort bar changes. Each search builds a SearchRequestBean and appends the returned rows
 * to the list, or reports a load error. Tapping a product's cart button loads the cart provider,
 * adds the item and plays a fly-to-cart animation.
 */
package com.quarinex.freshlegend.ui.search.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.model.callback.FLSearchRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonFragment;
import com.quarinex.freshlegend.ui.search.model.SearchRequestBean;
import com.quarinex.freshlegend.ui.search.model.SearchResponseBean;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;

import recycler.BaseRecyclerAdapter;

import animation.FlyCartAnimator;

import routing.ProviderRouter;

import search2.ProductListAdapter;

import app.search.api.SearchApi;

import java.util.ArrayList;
import java.util.List;

public class FLProdListFragment extends RecyclerCommonFragment<SearchResponseBean.SearchProduct> implements ProductListAdapter.OnCartClickListener {

    private String keyword;
    private String sortType;
    private boolean sortDesc;
    private ProductListAdapter productListAdapter;
    private SearchApi request;
    private CartApi cartApi;
    /**
     * Parsed once in onViewCreated from "searchpath". The value is null when that argument is
     * empty.
     */
    private List<String> categoryIds;
    private List<String> skuMetaAttrs;

    public static FLProdListFragment newInstance(Bundle args) {
        FLProdListFragment productListFragment = new FLProdListFragment();
        productListFragment.setArguments(args);
        return productListFragment;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        request = new SearchApi();
        // The parent always supplies a non-null Bundle. Creating this fragment any other way
        // without arguments would make these calls throw.
        keyword = getArguments().getString("keyword");
        sortType = getArguments().getString("sort_type");
        sortDesc = getArguments().getBoolean("sort_desc");
        String searchpath = getArguments().getString("searchpath");// 商品分类 ids用_
        // 分割
        String metaattrs = getArguments().getString("metaattrs");// 商品规格 多个规格值 通过.分割
        categoryIds = splitValues(searchpath, "_");
        skuMetaAttrs = splitValues(metaattrs, "\\.");
        emptyView.setEmptyImageRes(R.mipmap.fl_search_no_data);
        emptyView.setEmptyText("抱歉，没有找到相关内容");
        // The scroll listener is attached only on API 23 and above. The back-to-top button's click
        // handler below is attached on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // This cast relies on getLayoutManager returning a GridLayoutManager.
                        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        // Hides the back-to-top button once scrolling stops with the first item in
                        // view, and shows it otherwise.
                        if (firstVisiblePosition == 0) {
                            imageXf.setVisibility(View.GONE);
                        } else {
                            imageXf.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        imageXf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                imageXf.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns null for an empty value or pattern. A value without the separator becomes a
     * one-element list. For example, "12_34" with "_" gives [12, 34], and "7" gives [7].
     */
    private List<String> splitValues(String value, String regex) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(regex)) {
            return null;
        }
        List<String> values = new ArrayList<>();
        // Strips backslashes so that "\\." becomes the literal "." for the contains check, while
        // split still uses the regex form. Passing "." itself to split would match every
        // character.
        String separator = regex.replaceAll("\\\\", "");
        if (value.contains(separator)) {
            // String.split keeps leading empty strings and drops trailing ones. So "_12" gives
            // ["", "12"], while "12_" gives ["12"].
            String[] valueArray = value.split(regex);
            for (String item : valueArray) {
                values.add(item);
            }
        } else {
            values.add(value);
        }
        return values;
    }

    /**
     * Replaces only keyword and sort settings. categoryIds and skuMetaAttrs keep the values parsed
     * in onViewCreated. A missing "sort_desc" reads as false. The list then restarts from the
     * first page.
     */
    public void reloadWithSort(Bundle arguments) {
        this.keyword = arguments.getString("keyword");
        this.sortType = arguments.getString("sort_type");
        this.sortDesc = arguments.getBoolean("sort_desc");
        loadProducts(true);
    }


    /**
     * Builds the same request as loadProducts, but shows and hides no loading progress.
     */
    @Override
    public void requestProducts(boolean clearData) {
        // Nothing is requested when there is neither a keyword nor a category. In that case no
        // callback runs either.
        if (TextUtils.isEmpty(keyword)&& (categoryIds==null||categoryIds.size()==0)){
            return;
        }

        if (clearData) {
            pageIndex = getFirstPageIndex();
        }
        SearchRequestBean requestBean = new SearchRequestBean();
        requestBean.setKeyStr(keyword);
        // Converts the page number into a row offset. For example, if getRows() is 20, page 3
        // starts at row 40.
        requestBean.setStart((pageIndex - 1) * requestBean.getRows());
        if (categoryIds != null && categoryIds.size() > 0) {
            requestBean.setCategoryIds(categoryIds);
        }
        if (skuMetaAttrs != null && skuMetaAttrs.size() > 0) {
            requestBean.setSkuMetaAttrs(skuMetaAttrs);
        }
        requestBean.setStoreId(StoreUtils.getQzcStoreCode());
        // A sort entry is sent only when a sort field is set. The flag carries sortDesc, so the
        // sales tab (no "sort_desc") sends false.
        if (!TextUtils.isEmpty(sortType)) {
            SearchRequestBean.SortInfo sortInfo = new SearchRequestBean.SortInfo();
            List<SearchRequestBean.SortInfo> sortInfos = new ArrayList<>();
            sortInfo.setFlag(sortDesc);
            sortInfo.setSortField(sortType);
            sortInfos.add(sortInfo);
            requestBean.setSortInfos(sortInfos);
        }
        request.search(requestBean, new FLSearchRespCallBack<SearchResponseBean>(this) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SearchResponseBean result, boolean cache) {
                // A response missing its content, its products or its rows is treated as a failure
                // carrying the response's error code.
                if (result.getContent() != null && result.getContent().getProducts() != null) {
                    List<SearchResponseBean.SearchProduct> list = result.getContent().getProducts().getRows();
                    if (list != null) {
                        appendData(list);
                    } else {
                        onFail(new KidException(result.getErrorCode()));
                    }
                } else {
                    onFail(new KidException(result.getErrorCode()));
                }
            }

            @Override
            public void onFail(KidException e) {
                ToastUtils.showToast(e.getMessage());
                onLoadError();
            }
        });
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, with every item taking exactly one span.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return gridLayoutManager;
    }


    @Override
    public void loadMore() {
        loadProducts(false);
    }

    @Override
    public BaseRecyclerAdapter getRecyclerAdapter() {
        // Created lazily and reused, so repeated calls return the same adapter.
        if (productListAdapter == null) {
            productListAdapter = new ProductListAdapter(context, this);
        }
        return productListAdapter;
    }

    @Override
    public void onDestroy() {
        // Cancels any pending search. The cart is refreshed only if onAddToCart has already
        // obtained a CartApi, because cartApi is set nowhere else.
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
        if (cartApi != null) {
            cartApi.refreshCart();
        }
    }

    /**
     * Entry point for a first load, a sort change (clearData true) and the next page (clearData
     * false). A true clearData resets pageIndex to the first page before the offset is computed.
     */
    public void loadProducts(boolean clearData) {
        if (TextUtils.isEmpty(keyword) && (categoryIds==null||categoryIds.size()==0)){
            return;
        }
        if (clearData) {
            pageIndex = getFirstPageIndex();
        }
        SearchRequestBean requestBean = new SearchRequestBean();
        requestBean.setKeyStr(keyword);
        requestBean.setStart((pageIndex - 1) * requestBean.getRows());
        if (categoryIds != null && categoryIds.size() > 0) {
            requestBean.setCategoryIds(categoryIds);
        }
        if (skuMetaAttrs != null && skuMetaAttrs.size() > 0) {
            requestBean.setSkuMetaAttrs(skuMetaAttrs);
        }
        requestBean.setStoreId(StoreUtils.getQzcStoreCode());
        if (!TextUtils.isEmpty(sortType)) {
            SearchRequestBean.SortInfo sortInfo = new SearchRequestBean.SortInfo();
            List<SearchRequestBean.SortInfo> sortInfos = new ArrayList<>();
            sortInfo.setFlag(sortDesc);
            sortInfo.setSortField(sortType);
            sortInfos.add(sortInfo);
            requestBean.setSortInfos(sortInfos);
        }
        request.search(requestBean, new FLSearchRespCallBack<SearchResponseBean>(this) {
            @Override
            public void onStart() {
                // The progress shown here is hidden again in both onSuccess and onFail, so it does
                // not stay up after either outcome.
                showLoadingProgress();
            }

            @Override
            public void onSuccess(SearchResponseBean searchResponseBean, boolean cache) {
                hideLoadingProgress();
                if (searchResponseBean.getContent() != null && searchResponseBean.getContent().getProducts() != null) {
                    List<SearchResponseBean.SearchProduct> list = searchResponseBean.getContent().getProducts().getRows();
                    if (list != null) {
                        appendData(list);
                    } else {
                        onFail(new KidException(searchResponseBean.getErrorCode()));
                    }
                } else {
                    onFail(new KidException(searchResponseBean.getErrorCode()));
                }
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
                onLoadError();
            }
        });
    }

    @Override
    public void onAddToCart(final String storeId, final String productId, final String skuId, final String imageUrl) {
        // The CartApi is looked up by the name "ICartProvider" on each tap, and the result is kept
        // for the refresh in onDestroy.
        ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
            @Override
            public void onProvider(CartApi result) {
                cartApi = result;
                // Long.valueOf throws NumberFormatException if skuId or productId is not numeric,
                // and then no request is sent.
                cartApi.addToCart(storeId, Long.valueOf(skuId), Long.valueOf(productId), 1, 1, new NetCallbacks.RequestCallback<Boolean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        // The reply can arrive after the fragment has left its activity. Without
                        // these checks, looking up the content view could throw.
                        if (getActivity() == null || getActivity().getWindow() == null || getActivity().getWindow().getDecorView() == null) {
                            return;
                        }
                        // The animation is drawn over the activity's content root, so it can cross
                        // the whole screen rather than just this list.
                        ViewGroup anim_mask_layout = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                        if (anim_mask_layout == null) {
                            return;
                        }
                        FlyCartAnimator flyCartAnimator = new FlyCartAnimator();
                        flyCartAnimator.startAnimation(anim_mask_layout, context, imageUrl);
                    }

                    @Override
                    public void onFail(KidException e) {
                        // A failed add only shows the error message. The list is not changed.
                        ToastUtils.showToast(e.getMessage());
                    }
                });
            }
        });

    }

}
