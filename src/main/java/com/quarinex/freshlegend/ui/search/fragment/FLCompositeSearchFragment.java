/*
 * Runs one mixed search for the keyword in the fragment arguments and shows products and stores
 * together in a two-column grid, or an empty view when the search fails or finds nothing.
 * onViewCreated binds the views, starts loadSearchResults, then installs a GridLayoutManager and a
 * SlimAdapter that maps each item class to its row layout; buildItems turns the response rows into
 * the flat item list the adapter shows. Product rows either add to the cart through a provider
 * loaded on demand or open the product page. Store rows save the chosen store and post an event,
 * and the more links post a SearchKeyword event. Lifecycle and visibility callbacks report Monitor
 * enter and exit pairs, and onDestroyView unbinds, refreshes the cart if it was used and cancels
 * the search.
 */
package com.quarinex.freshlegend.ui.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.model.callback.FLSearchRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.search.model.FLSearchMore;
import com.quarinex.freshlegend.ui.search.model.FLSearchTitle;
import com.quarinex.freshlegend.ui.search.model.MixedSearchRequestBean;
import com.quarinex.freshlegend.ui.search.model.PlaceHolderModel;
import com.quarinex.freshlegend.ui.search.model.SearchCompositeBean;
import com.quarinex.freshlegend.ui.search.model.SearchResponseBean;
import com.quarinex.freshlegend.ui.search.model.SearchShopResponseBean;
import com.quarinex.freshlegend.ui.store.event.FLStoreSelectedEvent;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.ViewClickUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.flowlayout.FlowLayout;
import com.quarinex.freshlegend.view.flowlayout.TagAdapter;
import com.quarinex.freshlegend.view.flowlayout.TagFlowLayout;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

import app.search.SearchKeyword;
import app.search.api.SearchApi;

import animation.FlyCartAnimator;

import usermanager.UserManager;

import routing.ProviderRouter;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;

public class FLCompositeSearchFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onViewCreated and released through unbinder in onDestroyView.
     */
    @BindView(2131427763)
    EmptyViewLayout emptyView;
    @BindView(2131428461)
    RecyclerView rcv;
    /**
     * Set only when a cart add loads the provider. onDestroyView uses it to refresh the cart, so
     * it stays null if nothing was added.
     */
    private CartApi cartProvider;

    private Unbinder unbinder;

    /**
     * Created at the end of onViewCreated. The span lookup and the search result handler both read
     * it, so neither may run before it is assigned.
     */
    private SlimAdapter adapter;
    private String keyword;

    /**
     * One request object per view, cancelled in onDestroyView.
     */
    private SearchApi searchRequest;

    /**
     * The bundle should hold the search text under "keyword"; without it the search runs with a
     * null keyword.
     */
    public static FLCompositeSearchFragment newInstance(Bundle bundle) {
        FLCompositeSearchFragment fragment = new FLCompositeSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_composite_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        searchRequest = new SearchApi();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, keyword stays null. The empty-view text then quotes the word
            // null, and the search request is built with a null keyword.
            keyword = arguments.getString("keyword");
        }
        emptyView.setEmptyImageRes(R.mipmap.fl_search_no_data);
        emptyView.setEmptyText(String.format("抱歉，没有找到%s相关内容，换个词汇试试吧", "\"" + keyword + "\""));
        // The search starts before the adapter below is created. Its success handler calls
        // adapter.updateData, which relies on the result arriving after onViewCreated finishes.
        loadSearchResults();
        // Two columns: each product takes one span, so products sit two per row, while every other
        // item (titles, stores, more links, placeholders) takes both spans and fills a row. With
        // three products, the third sits alone because the item after it needs the full width.
        GridLayoutManager lm = new GridLayoutManager(mContext, 2);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 根据当前位置获取item的数据
                Object data = adapter.getItem(position);
                if (data instanceof SearchResponseBean.SearchProduct) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        rcv.setLayoutManager(lm);

        // One registration per item class; the adapter picks the layout from the class of each
        // object in the list passed to updateData. buildItems adds only these five types.
        adapter = SlimAdapter.create()
                .register(R.layout.fl_item_gv_prod_list, new SlimInjector<SearchResponseBean.SearchProduct>() {
                    @Override
                    public void onInject(final SearchResponseBean.SearchProduct product, IViewInjector injector) {
                        // Each promotion name becomes one tag view inflated from fl_tag_promotion.
                        // A new TagAdapter is set on every bind, so a reused row shows only this
                        // product's tags.
                        TagFlowLayout tagFlowLayout = (TagFlowLayout) injector.findViewById(R.id.tfl_tag);
                        TagAdapter<String> tagAdapter = new TagAdapter<String>(product.getPromotionNames()) {

                            @Override
                            public View getView(FlowLayout parent, int position, String value) {
                                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.fl_tag_promotion, tagFlowLayout, false);
                                tv.setText(value);
                                return tv;
                            }
                        };
                        tagFlowLayout.setAdapter(tagAdapter);

                        ImageView img = (ImageView) injector.findViewById(R.id.img_category_shopping);
                        LinearLayout mLin_Prod = (LinearLayout) injector.findViewById(R.id.ll_prod);

                        //加购物车按钮图
                        String cartIcon = FreshLegendUtils.getCartAddIcon();
                        if (!TextUtils.isEmpty(cartIcon)) {
                            ImageLoaderUtils.displayOriginal(img, FreshLegendUtils.getCartAddIcon());
                        }
                        RelativeLayout rel_sellout = (RelativeLayout) injector.findViewById(R.id.rel_sellout);
                        // Both branches set visibility because row views are reused. Otherwise, a
                        // sold-out overlay left visible from an earlier product would show on a
                        // product that is in stock.
                        if (product.isHasStock()) {
                            rel_sellout.setVisibility(View.GONE);
                        } else {
                            rel_sellout.setVisibility(View.VISIBLE);
                        }
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logged-out users are sent to the login route instead of adding
                                // to the cart.
                                if (UserManager.getInstance().isLogin()) {
                                    // Read at click time, before the provider loads, and then used
                                    // for the add request.
                                    String mStoreCode = StoreUtils.getQzcStoreCode();
                                    ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
                                        @Override
                                        public void onProvider(CartApi protocol) {
                                            cartProvider = protocol;
                                            Long skuId = Long.valueOf(product.getSkuId());
                                            // 按 skuId 与促销价加购
                                            Long outId = Long.valueOf(product.getPromotion().getPmprice());
                                            protocol.addToCart(mStoreCode, skuId, outId, 1, 1, new NetCallbacks.RequestCallback<Boolean>() {
                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onSuccess(Boolean result) {

                                                    // The response can arrive after the fragment has
                                                    // left its activity. The animation therefore runs
                                                    // only while the activity, its window and its
                                                    // content view still exist, and it flies the product
                                                    // image inside that content view.
                                                    if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
                                                        ViewGroup container = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                                                        if (container != null) {
                                                            FlyCartAnimator analtor = new FlyCartAnimator();
                                                            analtor.startFlyAnimation(container, mContext, product.getSkuPicCdnUrl());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFail(KidException e) {
                                                    // A failed add only shows the error message; no row
                                                    // state changes.
                                                    ToastUtils.showToast(e.getMessage());
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    Router.getInstance().build("login").navigate((Context) null);
                                }
                            }
                        });
                        // Tapping the product area opens the kwproduct route with the sku id and
                        // the current store code.
                        ViewClickUtils.setThrottledClickListener(mLin_Prod, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String skuId = String.valueOf(product.getSkuId());
                                String mStoreCode = StoreUtils.getQzcStoreCode();
                                Router.getInstance()
                                        .build("kwproduct")
                                        .withString("skuid", skuId).withString("entityid", mStoreCode)
                                        .navigate(mContext);
                            }
                        });
                        // Fills in the name, the price with a ¥ prefix taken from the promotion
                        // price, and the product image.
                        injector.text(R.id.tv_name, product.getSkuTitle())
                                .text(R.id.tv_price, "¥" + FreshLegendUtils.formatFenToYuan(product.getPromotion().getPmprice()))
                                .with(R.id.iv_pic, new IViewInjector.Action<ImageView>() {
                                    @Override
                                    public void action(ImageView view) {
                                        ImageLoaderUtils.displayOriginal(view, product.getSkuPicCdnUrl());
                                    }
                                });

                    }

                }).register(R.layout.fl_item_store_list, new SlimInjector<SearchShopResponseBean.StoreItem>() {
                    @Override
                    public void onInject(final SearchShopResponseBean.StoreItem store, IViewInjector injector) {
                        injector.text(R.id.tv_name, store.getStoreName())
                                .text(R.id.tv_time, "1".equals(store.getNewStore()) ? "开业时间：" + store.getTime() : "营业时间：" + store.getTime())
                                .text(R.id.tv_address, store.getAddress())
                                .clicked(R.id.rl_store, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads the stored store JSON, replaces its name, id and
                                        // code with this store's, and writes it back. Any
                                        // exception, such as a stored model that cannot be read or
                                        // a non-numeric store id, skips the save.
                                        try {
                                            FLStoreInfo storeInfo = JSONObject.parseObject(SpUtil.getString("fl_store_model"), FLStoreInfo.class);
                                            storeInfo.setStore_name(store.getStoreName());
                                            storeInfo.setStore_id(Integer.parseInt(store.getStoreId()));
                                            storeInfo.setStore_code(store.getStoreCode());
                                            SpUtil.putString("fl_store_model", JSONObject.toJSONString(storeInfo));
                                        }catch (Exception e){
                                        }
                                        // Posted whether or not the save above succeeded.
                                        EventBus.post(new FLStoreSelectedEvent());
                                    }
                                });
                    }

                }).register(R.layout.fl_item_search_title, new SlimInjector<FLSearchTitle>() {
                    @Override
                    public void onInject(final FLSearchTitle title, IViewInjector injector) {
                        injector.text(R.id.tv_title, title.getText());
                    }

                }).register(R.layout.fl_item_search_more, new SlimInjector<FLSearchMore>() {
                    @Override
                    public void onInject(final FLSearchMore more, IViewInjector injector) {
                        injector.text(R.id.tv_title, more.getText()).clicked(R.id.tv_title, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // buildItems only creates the texts 查看更多商品 and 查看更多门店. So the
                                // store link posts the keyword with 2, and the product link posts
                                // it with 1.
                                if(more.getText().contains("门店")){
                                    EventBus.post(new SearchKeyword(keyword, 2));
                                }else {
                                    EventBus.post(new SearchKeyword(keyword, 1));
                                }
                            }
                        });
                    }

                }).register(R.layout.fl_item_place_holder, new SlimInjector<PlaceHolderModel>() {
                    // Placeholders render nothing; they serve as full-width spacer rows.
                    @Override
                    public void onInject(final PlaceHolderModel holder, IViewInjector injector) {

                    }

                }).enableDiff()
                .attachTo(rcv);
    }

    private void loadSearchResults() {
        final MixedSearchRequestBean request = new MixedSearchRequestBean(keyword);
        // A store code is added when one is available. Any exception while reading it is ignored,
        // and the search then runs without a store id.
        try {
            String storeCode = StoreUtils.getQzcStoreCode();
            if (!TextUtils.isEmpty(storeCode)) {
                request.setStoreId(String.valueOf(storeCode));
            }
        } catch (Exception e){}
        searchRequest.searchMixed(request, new FLSearchRespCallBack<SearchCompositeBean>(this) {
            @Override
            public void onStart() {
                // Progress is shown here and hidden in both onSuccess and onFail.
                showLoadingProgress();
            }

            @Override
            public void onSuccess(SearchCompositeBean result, boolean cache) {
                hideLoadingProgress();
                // Missing content or missing rows is a failure carrying the server error code.
                if (result.getContent() == null || result.getContent().getRows() == null) {
                    onFail(new KidException(result.getErrorCode()));
                    return;
                }
                // All three lists being empty also fails, with a default exception. The consultant
                // list is counted here, but buildItems does not show it, so a response with only
                // consultants passes this check and then fails at the size check below.
                if (result.getContent().getRows().getProductList().size() <= 0
                        && result.getContent().getRows().getStoreList().size() <= 0
                        && result.getContent().getRows().getConsultantList().size() <= 0) {
                    onFail(new KidException());
                    return;
                }
                List<Object> itemList = buildItems(result.getContent().getRows());
                if (itemList.size() == 0) {
                    onFail(new KidException());
                    return;
                }
                // Results replace any earlier empty state: the list is shown and the empty view
                // hidden.
                emptyView.setVisibility(View.GONE);
                rcv.setVisibility(View.VISIBLE);
                adapter.updateData(itemList);
            }

            @Override
            public void onFail(KidException e) {
                // Every failure path, including those called from onSuccess, ends here: a toast,
                // the empty view visible and the list hidden.
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
                emptyView.setState(2);
                emptyView.setVisibility(View.VISIBLE);
                rcv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Flattens the rows into the adapter list. The products section has a title and all products,
     * then a placeholder and a more-products link when there are at least 4, then a closing
     * placeholder. The stores section follows, with a title, all stores, and a more-stores link
     * when there are at least 2. Example: 4 products and 1 store give title, 4 products,
     * placeholder, more link, placeholder, store title and 1 store, 10 items in all. A null or
     * empty list leaves its section out, so two empty lists give an empty result.
     */
    private List<Object> buildItems(SearchCompositeBean.SearchCompositeContent.SearchCompositeRows result) {
        List<Object> itemList = new ArrayList<>();

        List<SearchResponseBean.SearchProduct> productList = result.getProductList();


        if (productList != null && productList.size() > 0) {
            itemList.add(new FLSearchTitle("相关商品"));
            itemList.addAll(productList);
            if (productList.size() >= 4) {
                itemList.add(new PlaceHolderModel());
                itemList.add(new FLSearchMore("查看更多商品"));
            }
            // Closing spacer between the product section and whatever follows it.
            itemList.add(new PlaceHolderModel());
        }

        List<SearchShopResponseBean.StoreItem> storeList = result.getStoreList();
        if (storeList != null && storeList.size() > 0) {
            itemList.add(new FLSearchTitle("相关门店"));
            itemList.addAll(storeList);
            if (storeList.size() >= 2) {
                itemList.add(new FLSearchMore("查看更多门店"));
            }
        }


        return itemList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Refreshes the cart only if a cart add loaded the provider during this view.
        if (cartProvider != null) {
            cartProvider.refreshCart();
        }
        // Cancels the search started through this view's SearchApi.
        if (searchRequest != null) {
            searchRequest.cancel();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports a Monitor enter when the fragment is shown again and an exit when it becomes
        // hidden.
        if (!hidden) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "15100", "10001", "001",
                    new String[]{"param"}, ss, new String[]{""});
        } else {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "15100", "10001", "001",
                    new String[]{"param"}, ss, new String[]{""});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports an exit only when the fragment is both not hidden and marked visible to the
        // user, the same condition onResume uses for its enter.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment", "onPause", false,
                    new Object[0], null, void.class, 0, "15100", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same condition as onPause, so enter and exit reports pair up across pause and
        // resume.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment", "onResume", false,
                    new Object[0], null, void.class, 0, "15100", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes are reported only while resumed; when the fragment is not resumed,
        // onResume and onPause make the reports instead.
        if (getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment", "setUserVisibleHint",
                    false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "15100", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        } else if (!getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment", "setUserVisibleHint",
                    false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "15100", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        }
    }
}
