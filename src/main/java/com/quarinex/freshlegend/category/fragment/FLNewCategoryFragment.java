/*
 * Shows a category screen with three parts: a title bar with search and cart entry points, a tab
 * strip paired with a pager whose pages come from category entries loaded from a remote config,
 * and a bottom cart bar with count, price and a checkout button. initData fetches the entries into
 * categories. setupTabs then builds the adapter and custom tab views from that same list and
 * preselects a tab by the navid argument. Cart figures come from loadCartInfo, which runs on data
 * load, on resume and on login or cart-update events. Each result passes through updateCartInfo
 * and also refills the shared CartProductStore that onStop empties.
 */
package com.quarinex.freshlegend.category.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cart.event.CartSkuEvent;
import cart.state.CartProductStore;
import category.model.PageResponse;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.api.cart.CartOrderInfo;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.ui.CartUpdataEvent;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.h5.FLH5Fragment;
import com.quarinex.freshlegend.util.AddressUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import api.map.MapApi;
import routecallback.NavigationCallback;
import routing.ProviderRouter;
import usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FLNewCategoryFragment extends BaseFragment {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.title_bar)
    TitleBarLayout titlebar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Filled only by initData's success path. setupTabs and CategoryPagerAdapter read it by
     * position, so it must hold the current entries before the adapter is attached.
     */
    ArrayList<PageResponse.PageData.PageEntry> categories = new ArrayList<>();
    /**
     * Kept from the last provider lookup in loadCartInfo so onDestroy can ask it to refresh the
     * cart. It stays null if no logged-in cart load reached the provider while the screen was
     * alive.
     */
    private CartApi cartProvider;
    private Unbinder unbinder;

    private ImageView searchIcon;
    private RelativeLayout relaTitle;
    private TextView titleNum;
    private MapApi categoryRequest;
    @Override
    public int getLayoutId() {
        return R.layout.activity_flcategory_new;
    }

    CategoryPagerAdapter pagerAdapter;
    /**
     * Matched against each entry's link in setupTabs to pick the starting tab. It stays empty when
     * no "navid" argument is passed.
     */
    private String navId = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the title bar and tab calls below, since those fields stay null
        // until then. The returned unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        titlebar.setTitleColor(ContextCompat.getColor(mContext, R.color.fl_color_333333));
        titlebar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fl_color_ffffff));
        titlebar.setDividerColor(ContextCompat.getColor(mContext, R.color.divider_line));
        titlebar.setTitle("分类");
        categoryRequest = new MapApi();

        mTabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color._999999), getSelectColor());

        // The right-side layout is set into the title bar first, so the lookups that follow can
        // find the cart counter group and the search icon inside it.
        titlebar.setRightLayout(R.layout.left_view_layout);
        relaTitle = titlebar.findViewById(R.id.rela_title);
        searchIcon = titlebar.findViewById(R.id.img_title_search);
        relaTitle.setVisibility(View.GONE);
        titleNum = titlebar.findViewById(R.id.txt_title_num);

        Bundle bundle = getArguments();
        int type = 0;
        if (bundle != null) {
            type = bundle.getInt("type");
            navId = bundle.getString("navid", "");
        }
        // Only type 1 gets a back control that finishes the hosting activity. Any other value,
        // including the default 0 when no arguments are given, leaves the left side unset.
        if (type == 1) {
            // A configured back arrow image URL takes precedence, and an empty value falls back to
            // the bundled arrow icon.
            String backArrow = FreshLegendUtils.getBackArrow();
            if (TextUtils.isEmpty(backArrow)) {
                titlebar.setLeftImageResource(com.quarinex.freshlegend.R.mipmap.fl_icon_title_arrow);
            } else {
                titlebar.setLeftImageUrl(backArrow);
            }
            titlebar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        relaTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance().openUri(mContext, "kwshoppingcart");
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search page is reached through a router URI built from the base host with
                // cmd=kwsearch and search_category=1 appended as query parameters.
                Map<String, String> params = new HashMap<String, String>();
                params.put("cmd", "kwsearch");
                params.put("search_category", "1");
                String url = AddressUtils.appendQueryParams(ApiUrls.HostConfig.BASIC_HOST, params);
                Router.getInstance().openUri(mContext, url);
            }
        });

        // Registering lets the onEventMainThread handlers below receive login, logout and cart
        // update events until onDestroy unregisters.
        EventBus.register(this);

        cartNumView = (TypeFaceTextView) view.findViewById(R.id.tv_cart_num);
        priceView = (TypeFaceTextView) view.findViewById(R.id.tv_price);
        goView = (TypeFaceTextView) view.findViewById(R.id.tv_go);
        priceDescView = (TypeFaceTextView) view.findViewById(R.id.tv_price_desc);
        cartIcon = (ImageView) view.findViewById(R.id.iv_cart);
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("sxorderconfirm").navigate(mContext);
            }
        });
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().openUri(mContext, "kwshoppingcart");
            }
        });
        // Starts from an empty cart, so before any data arrives the bar shows no count, a disabled
        // grey button and no price label.
        updateCartInfo("", 0);
    }

    private TypeFaceTextView cartNumView;
    private TypeFaceTextView priceView;
    private TypeFaceTextView goView;
    private TypeFaceTextView priceDescView;
    private ImageView cartIcon;
    /**
     * Holds the last count and price shown; every updateCartInfo call overwrites both.
     */
    private long cartCount;
    private  String price;
    /**
     * Renders the cart bar from a price string and an item count. Zero hides the badge and the
     * price label and disables checkout, 1 to 99 shows the number, and anything above 99 shows
     * "..." instead; for example, 150 items shows "..." with an enabled green button. An empty
     * price leaves the currency view's text unchanged and sets an unstyled empty price text.
     */
    private void updateCartInfo(String price, long number) {

        cartCount = number;
        this.price = price;
        if (cartCount == 0) {
            cartNumView.setVisibility(View.GONE);

        } else {
            if (cartCount <= 99) {
                cartNumView.setVisibility(View.VISIBLE);
                cartNumView.setText(String.valueOf(cartCount));
            } else if (cartCount > 99) {
                cartNumView.setVisibility(View.VISIBLE);
                cartNumView.setText("...");
            } else {
                cartNumView.setVisibility(View.GONE);
            }
        }
        goView.setEnabled(cartCount > 0);
        goView.setBackgroundColor(ContextCompat.getColor(mContext,cartCount==0?R.color.fl_color_5C5C5C:R.color.fl_color_31CC4E));

        // Integer part of the price is drawn larger than the decimal part
        SpannableString priceStr = new SpannableString(this.price);
        SpannableString yy = new SpannableString("¥");
        if (!TextUtils.isEmpty(this.price)) {
            yy.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The 25sp span runs from index 1 up to the '.', or to the end when there is none, and
            // the 15sp span runs from the '.' to the end.
            int dot = this.price.indexOf(".") < 0 ? this.price.length() : this.price.indexOf(".");
            // Example: price "12.50" gives dot 2, so index 1 ("2") gets 25sp and ".50" gets 15sp,
            // while the first character keeps the default size. Price "8" gives dot 1, so both
            // size ranges are empty.
            priceStr.setSpan(new AbsoluteSizeSpan(25, true), 1, dot, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceStr.setSpan(new AbsoluteSizeSpan(15, true), dot, this.price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceStr.setSpan(new StyleSpan(Typeface.BOLD), 0, this.price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceDescView.setText(yy);
        }
        priceDescView.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
        priceView.setText(priceStr);

    }

    /**
     * Returns the configured main colour when it parses and otherwise the bundled green. A
     * malformed colour string is swallowed, so the tabs still get a usable selected colour.
     */
    public int getSelectColor() {
        int color = ContextCompat.getColor(mContext, R.color.fl_color_44BF3B);
        if (!TextUtils.isEmpty(FreshLegendUtils.getMainColor())) {
            try {
                color = Color.parseColor(FreshLegendUtils.getMainColor());
            } catch (Exception e) {

            }
        }
        return color;
    }

    @Override
    public void initData() {
        // The cart info and the category list load independently; the cart call does not wait for
        // categories.
        loadCartInfo();
        RequestCallback callback = new RequestCallback<PageResponse>() {
            @Override
            public void onSuccess(PageResponse response) {
                try {
                    // A missing payload returns early and leaves any tabs already built untouched.
                    if (response == null || response.getData() == null
                            || response.getData().getList() == null) {
                        return;
                    }
                    // Clearing before adding replaces the list rather than appending to it, so a
                    // repeated success does not duplicate entries.
                    categories.clear();
                    categories.addAll(response.getData().getList());
                    setupTabs();
                } catch (Exception e) {
                    // Any exception while rebuilding tabs is logged, then goes to onFail.
                    e.printStackTrace();
                    onFail(new KidException(""));
                }

            }

            @Override
            public void onFail(KidException e) {
                e.printStackTrace();
            }

            @Override
            public void onStart() {

            }
        };
        // The request object is kept in a field so onDestroy can cancel it.
        categoryRequest.loadCategoryConfig(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches on every resume so that counts changed on other screens show up, and refills
        // the shared store that onStop cleared.
        loadCartInfo();
    }

    /**
     * Builds the tab strip from categories in four steps: it picks the starting tab, attaches a
     * new adapter, replaces each tab's view with an inflated one carrying a title, a second title
     * and an icon, and then wires colour changes on selection. It must run after categories is
     * filled, because the tab count follows the adapter's getCount.
     */
    public void setupTabs() {

        // Preselect the first tab whose link contains the requested nav id
        int selectIndex = 0;
        for (int k = 0; k < categories.size(); k++) {
            // With an empty navId every link contains "", so the first entry matches and the start
            // stays at 0.
            if (categories.get(k).getLink().contains(navId)) {
                selectIndex = k;
                break;
            }

        }

        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, titled by getPageTitle. The loop
        // below then gives each tab a custom view, so index k lines up in both the tabs and
        // categories.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int k = 0; k < mTabLayout.getTabCount(); k++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(k);

            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_tab_view, null, false);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView eTitle = view.findViewById(R.id.tv_eTitle);
            ImageView iv_tab = view.findViewById(R.id.iv_tab);
            tvTitle.setText(categories.get(k).getTitle());
            eTitle.setText(categories.get(k).geteTitle());
            // The initial colours are set by hand because the selection listener is not attached
            // yet.
            eTitle.setTextColor(ContextCompat.getColor(mContext,
                    k == selectIndex ? R.color.fl_color_31CC4E : R.color.fl_color_666666));
            tvTitle.setTextColor(ContextCompat.getColor(mContext,
                    k == selectIndex ? R.color.fl_color_31CC4E : R.color.fl_color_666666));
            Glide.with(mContext).load(categories.get(k).getIcon()).into(iv_tab);
            tab.setCustomView(view);

        }
        // Recolours both title lines on each selection change. This relies on every tab having the
        // custom view set in the loop above, since getCustomView is dereferenced directly.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                textView.setTextColor(ContextCompat.getColor(mContext,
                        R.color.fl_color_31CC4E));
                TextView etView = tab.getCustomView().findViewById(R.id.tv_eTitle);
                etView.setTextColor(ContextCompat.getColor(mContext,
                        R.color.fl_color_31CC4E));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                textView.setTextColor(ContextCompat.getColor(mContext,
                        R.color.fl_color_666666));
                TextView etView = tab.getCustomView().findViewById(R.id.tv_eTitle);
                etView.setTextColor(ContextCompat.getColor(mContext,
                        R.color.fl_color_666666));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        });
        // Moves to the preselected page. Any selection event this fires recolours through the
        // listener, which matches the colours already set in the loop.
        mViewPager.setCurrentItem(selectIndex);


    }

    @Override
    public void initView(Bundle bundle) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Empties the shared cart SKU list while the screen is not visible; onResume refills it
        // through loadCartInfo.
        CartProductStore.getCartProductList().clear();
    }

    @Override
    public void onDestroy() {
        // Releases the views first, then asks the cart provider to refresh, cancels the category
        // request and stops event delivery, all before the base teardown.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (cartProvider != null) {
            cartProvider.refreshCart();
        }
        if (categoryRequest != null) {
            categoryRequest.cancel();
        }
        EventBus.unregister(this);
        super.onDestroy();

    }

    /**
     * Logged-out users get an empty cart without a request. Otherwise the cart provider is
     * resolved by name and stored for onDestroy, and its summary drives updateCartInfo; a failure
     * resets the bar to empty.
     */
    private void loadCartInfo() {
        if (!UserManager.getInstance().isLogin()) {
            updateCartInfo("", 0);
            return;
        }
        ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
            @Override
            public void onProvider(CartApi cartApi) {
                cartProvider = cartApi;
                cartApi.getCartSummary(new NetCallbacks.RequestCallback<CartOrderInfo>() {
                    @Override
                    public void onSuccess(CartOrderInfo cartOrderInfo) {
                        // Emptying the store before the refill makes it mirror only the latest
                        // summary. A null or empty SKU list leaves it empty.
                        CartProductStore.getCartProductList().clear();
                        updateCartInfo(cartOrderInfo.getPrice(), cartOrderInfo.getNumber());
                        if (cartOrderInfo.getSkuList() != null && cartOrderInfo.getSkuList().size() > 0) {
                            CartProductStore.getCartProductList().addAll(cartOrderInfo.getSkuList());
                        }
                        // Sends the new SKU list, which may be null, to other listeners, tagged
                        // with the hash code of this callback object.
                        EventBus.post(new CartSkuEvent(hashCode(), cartOrderInfo.getSkuList()));
                    }

                    @Override
                    public void onFail(KidException e) {
                        updateCartInfo("", 0);
                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
        });
    }

    /**
     * Delivered through the EventBus registration made in onViewCreated. Any cart change elsewhere
     * triggers a full reload.
     */
    public void onEventMainThread(CartUpdataEvent event) {
        loadCartInfo();
    }

    /**
     * On logout, clears the shared store and shows an empty cart without a network call.
     */
    public void onEventMainThread(CancelLoginEvent event) {
        if (event != null) {
            CartProductStore.getCartProductList().clear();
            updateCartInfo("", 0);
        }
    }

    public void onEventMainThread(LoginEvent event) {
        if (event != null) {
            loadCartInfo();
        }
    }

    /**
     * Builds each page from the category entry at its position. As a state adapter it can destroy
     * and recreate pages, so createFragment may run again for the same position.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        public Fragment createFragment(int position) {
            String link = categories.get(position).getLink();
            // Detail links are rewritten to the sub-detail route, so "sxcategorydetail?id=3"
            // becomes "sxcategorysubdetail?id=3". The rewritten link is also passed as the "link"
            // argument.
            if (link.contains("sxcategorydetail")) {
                link = link.replace("sxcategorydetail", "sxcategorysubdetail");
            }
            Object value = Router.getInstance().build(link).withString("link", link)
                    .navigateWithCallback(mContext, new NavigationCallback());
            // Fall back to a web page when the link does not resolve to a fragment
            if (value instanceof Fragment) {
                return (Fragment) value;
            } else {
                // The H5 page receives the same, possibly rewritten, link under "key_web_url".
                Bundle bundle = new Bundle();
                bundle.putString("key_web_url", link);
                return FLH5Fragment.getInstance(bundle, null);
            }
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getTitle();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            return item;
        }
    }

}
