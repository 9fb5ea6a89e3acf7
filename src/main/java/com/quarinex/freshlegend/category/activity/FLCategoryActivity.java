/*
 * Shows a category page made of a collapsible list of sibling categories, read from a locally
 * cached JSON page, plus one content fragment. That fragment is chosen first from the launch
 * extras and later by list taps. The title toggles the list only when the launch title matches a
 * cached entry. The cart badge refreshes on resume and on CartUpdataEvent through a cart provider
 * loaded by name. onDestroy clears the recorded preference keys, asks that provider to refresh the
 * cart and cancels the search request.
 */
package com.quarinex.freshlegend.category.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.app.RouteKeys;
import com.quarinex.freshlegend.category.fragment.FLActiveFragment;
import com.quarinex.freshlegend.category.fragment.FLCategoryFragment;
import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.ui.CartUpdataEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.util.AddressUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import app.search.api.SearchApi;

import category.model.PageResponse;

import category.ui.CategoryNameAdapter;

import routing.ProviderRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FLCategoryActivity extends BaseActivity {
    /**
     * Static, so every instance shares it; each key in it is removed from SpUtil whenever any
     * instance is destroyed.
     */
    public static Set<String> cachedKeys = new HashSet<>();
    private RecyclerView categoryList;
    private TitleBarLayout titleBar;
    private RelativeLayout titleLayout;
    private CategoryNameAdapter.OnCategoryClickListener itemClickListener;
    private ImageView searchIcon;
    /**
     * True while the category list is shown. The title tap flips it, and picking a category resets
     * it to false.
     */
    private boolean expanded;
    private TextView cartCountView;
    private SearchApi request;
    /**
     * Set when the provider loads, so onDestroy can ask it to refresh the cart. It stays null if
     * the provider never reached onProvider.
     */
    private CartApi cartProvider;

    public FLCategoryActivity() {
        this.expanded = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flcategory;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        request = new SearchApi();
        Intent intent = getIntent();
        String navid = intent.getStringExtra("navid");
        String sqtitle = intent.getStringExtra("sqtitle");
        // This cached string is parsed three times: here for the list, in findCategoryLink and in
        // hasCategoryTitle. A parse failure here only shows a toast and leaves the list empty,
        // while the two helpers fall back to "" and false.
        String cacheStr = SpUtil.getString("fl_category_cache");
        // Example: if sqtitle "Fruit" matches a cached entry whose link is L, the result is L;
        // with no match, a null title or a null cache, the result is "".
        String link = findCategoryLink(sqtitle, cacheStr);
        ArrayList<PageResponse.PageData.PageEntry> cacheList = new ArrayList<>();
        if (!TextUtils.isEmpty(cacheStr)) {
            try {
                PageResponse response = JSON.parseObject(cacheStr, PageResponse.class);
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    cacheList.addAll(response.getData().getList());
                }
            } catch (Exception e) {
                showToast("本地数据异常,请退出重新进入");
            }
        }

        categoryList = findViewById(R.id.rl_categorys);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        categoryList.setLayoutManager(layoutManager);
        CategoryNameAdapter categoryNameAdapter = new CategoryNameAdapter(this, R.layout.item_category_goods_list, cacheList);
        categoryNameAdapter.setMainTitle(sqtitle);
        categoryList.setAdapter(categoryNameAdapter);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftLayout(R.layout.left_view_layout);
        titleLayout = titleBar.findViewById(R.id.rela_title);
        searchIcon = titleBar.findViewById(R.id.img_title_search);
        cartCountView = titleBar.findViewById(R.id.txt_title_num);

        titleBar.setTitleMaxLength(6);
        titleBar.setTitleColor(getResources().getColor(R.color.fl_color_333333));
        titleBar.setBackgroundColor(getResources().getColor(R.color.fl_color_ffffff));

        // Example: sqtitle "Fruit" found in the cache gives the title "Fruit " with a down arrow.
        // The first tap shows the list and switches to the up arrow, and the second tap hides it
        // again.
        if (hasCategoryTitle(sqtitle, cacheStr)) {
            titleBar.setTitle(sqtitle + " ").setTitleDrawable(getResources().getDrawable(R.mipmap.fl_title_right_down));
            titleBar.setTitleClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        titleBar.setTitleDrawable(getResources().getDrawable(R.mipmap.fl_title_right_down));
                        categoryList.setVisibility(View.GONE);
                    } else {
                        titleBar.setTitleDrawable(getResources().getDrawable(R.mipmap.fl_title_right_up));
                        categoryList.setVisibility(View.VISIBLE);
                    }
                    expanded = !expanded;
                }
            });
        } else {
            // Without a matching cached entry the title stays plain and tapping it does nothing.
            titleBar.setTitle(sqtitle);
            titleBar.setTitleClick(null);
        }

        // An empty back-arrow value falls back to the bundled arrow image; otherwise the image is
        // loaded from that value as a URL.
        String backAbar = FreshLegendUtils.getBackArrow();

        if (TextUtils.isEmpty(backAbar)) {
            titleBar.setLeftImageResource(R.mipmap.fl_icon_title_arrow);
        } else {
            titleBar.setLeftImageUrl(backAbar);
        }
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().openUri(mContext, RouteKeys.SHOPPING_CART);
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("cmd", RouteKeys.SEARCH);
                map.put("search_category", "1");
                // Builds the search URI from BASIC_HOST with cmd=kwsearch and search_category=1,
                // and the router opens it like any other URI.
                String uri = AddressUtils.appendQueryParams(ApiUrls.HostConfig.BASIC_HOST, map);
                Router.getInstance().openUri(mContext, uri);
            }
        });

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        itemClickListener = new CategoryNameAdapter.OnCategoryClickListener() {
            @Override
            public void onCategorySelected(View icon, String linkUrl, String title) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                BaseFragment fragment;
                // A link containing cmd= opens in FLActiveFragment and hides search. Any other
                // string becomes the navid of a FLCategoryFragment and keeps search visible.
                if (linkUrl.contains("cmd=")) {
                    searchIcon.setVisibility(View.GONE);
                    Bundle args = new Bundle();
                    args.putString("link", linkUrl);
                    fragment = FLActiveFragment.newInstance(args);
                } else {
                    searchIcon.setVisibility(View.VISIBLE);
                    Bundle args = new Bundle();
                    args.putString("navid", linkUrl);
                    fragment = FLCategoryFragment.newInstance(args);
                }
                // replace removes the previous content fragment, so only one is shown at a time.
                fragmentTransaction.replace(R.id.fragment_category, fragment);
                fragmentTransaction.commit();
                // Picking a category always collapses the list and resets expanded, whatever state
                // the title toggle was in.
                titleBar.setTitleDrawable(getResources().getDrawable(R.mipmap.fl_title_right_down));
                categoryList.setVisibility(View.GONE);
                expanded = false;
                titleBar.setTitle(title);
            }
        };
        categoryNameAdapter.setOnItemClickListener(itemClickListener);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment;
        // A non-empty navid extra wins. Otherwise the fragment gets the link found for sqtitle,
        // which is "" when no cached entry matches.
        if (!TextUtils.isEmpty(navid)) {
            searchIcon.setVisibility(View.VISIBLE);
            Bundle args = new Bundle();
            args.putString("navid", navid);
            fragment = FLCategoryFragment.newInstance(args);
        } else {
            searchIcon.setVisibility(View.GONE);
            Bundle args = new Bundle();
            args.putString("link", link);
            fragment = FLActiveFragment.newInstance(args);
        }
        fragmentTransaction.replace(R.id.fragment_category, fragment);
        fragmentTransaction.commit();
        // Paired with the unregister call in onDestroy; while registered, onEventMainThread
        // receives CartUpdataEvent.
        EventBus.register(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Loads the provider named ICartProvider and keeps it for onDestroy. It then asks the provider
     * for the count and updates the badge in the callback.
     */
    public void refreshCartCount() {
        ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
            @Override
            public void onProvider(CartApi service) {
                cartProvider = service;
                service.getCartCount(new NetCallbacks.RequestCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer response) {
                        // 0 hides the badge, 1–99 shows the number, and anything above 99 shows
                        // "..." (150 gives "..."). A negative count reaches the final branch,
                        // which hides the badge.
                        if (response == 0) {
                            cartCountView.setVisibility(View.GONE);
                        } else if (response <= 99) {
                            cartCountView.setVisibility(View.VISIBLE);
                            cartCountView.setText(String.valueOf(response));
                        } else if (response > 99) {
                            cartCountView.setVisibility(View.VISIBLE);
                            cartCountView.setText("...");
                        } else {
                            cartCountView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(KidException e) {
                        // On failure the badge is hidden rather than left showing an old count.
                        cartCountView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the badge follows cart changes made elsewhere.
        refreshCartCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes from SpUtil every key recorded in the shared static set.
        for (String key: cachedKeys){
            SpUtil.remove(key);
        }
        // Null when the provider never loaded, and then no cart refresh is requested.
        if (cartProvider != null) {
            cartProvider.refreshCart();
        }
        if (request != null) {
            // request is created in initView, so it is non-null unless initView never ran.
            request.cancel();
        }
        EventBus.unregister(this);
    }

    /**
     * True only when both arguments are non-null, the JSON parses with a non-null data list, and
     * some entry's title equals categoryTitle exactly. Any failure along the way returns false.
     */
    public boolean hasCategoryTitle(String categoryTitle, String categoryData) {
        if (categoryTitle == null) {
            return false;
        }
        if (categoryData == null) {
            return false;
        }
        PageResponse response = null;
        try {
            response = JSON.parseObject(categoryData, PageResponse.class);
        } catch (Exception e) {
            return false;
        }
        if (response == null || response.getData() == null || response.getData().getList() == null) {
            return false;
        }
        for (PageResponse.PageData.PageEntry entry : response.getData().getList()) {
            if (categoryTitle.equals(entry.getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the link of the first entry whose title equals categoryTitle, and that link may
     * itself be null. Null inputs, unparseable JSON, a missing list or no match all return "".
     */
    public String findCategoryLink(String categoryTitle, String categoryData) {
        if (categoryTitle == null) {
            return "";
        }
        if (categoryData == null) {
            return "";
        }
        PageResponse response = null;
        try {
            response = JSON.parseObject(categoryData, PageResponse.class);
        } catch (Exception e) {
            return "";
        }
        if (response == null || response.getData() == null || response.getData().getList() == null) {
            return "";
        }
        for (PageResponse.PageData.PageEntry entry : response.getData().getList()) {
            if (categoryTitle.equals(entry.getTitle())) {
                return entry.getLink();
            }
        }
        return "";
    }

    /**
     * Handles CartUpdataEvent while the activity is registered and simply requests the count
     * again.
     */
    public void onEventMainThread(CartUpdataEvent cartUpdataEvent) {
        refreshCartCount();
    }
}
