/*
 * Search screen that keeps one fragment in fr_content, swapping between a search home and a result
 * fragment chosen by searchType (-1 none, 0 composite, 1 product, 2 store, 3 article). Typed text,
 * the IME search action, the search icon and SearchKeyword bus events all reach submitSearch.
 * submitSearch skips repeats of the last keyword and type, stores history per type in SpUtil, may
 * open a hot key's link, and otherwise shows results. searchType also sets the input hint, the
 * back-button behaviour and the history key. The bus registration made in initView is undone in
 * onDestroy, and the cart badge is refreshed on resume and on CartUpdataEvent.
 */
package com.quarinex.freshlegend.ui.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.R2;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.ui.CartUpdataEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.search.fragment.FLArticleListFragment;
import com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment;
import com.quarinex.freshlegend.ui.search.fragment.FLProdFragment;
import com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment;
import com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment;
import com.quarinex.freshlegend.ui.search.model.CMSHotDefaultKeyBean;
import com.quarinex.freshlegend.ui.store.event.FLStoreSelectedEvent;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.router.Router;

import app.core.Internal;

import app.search.SearchKeyword;

import app.search.api.SearchApi;

import routing.ProviderRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FLSearchActivity extends BaseActivity implements FLSearchFragment.SearchCallback {

    public static final String KEY_SEARCH_PATH = "searchpath";
    public static final String KEY_META_ATTRS = "metaattrs";

    /**
     * Intent extra keys read in initView; KEY_SEARCH_STRAIGHT is also the argument key that tells
     * FLSearchFragment which type is preset.
     */
    public static final String KEY_SEARCH_STRAIGHT = "search_straight";
    public static final String KEY_SEARCH_CATEGORY = "search_category";
    public static final String KEY_SEARCH_STORE = "search_store";
    public static final String KEY_SEARCH_TYPE = "asesearchtype";
    public static final String KEY_KEYWORD = "keyword";

    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.et_search)
    TypeFaceEditText etSearch;
    @BindView(R2.id.iv_clear)
    ImageView ivClear;
    @BindView(R2.id.fr_content)
    FrameLayout frContent;
    @BindView(R2.id.rel_shopping)
    RelativeLayout mRelShopping;
    @BindView(R2.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R2.id.tv_back)
    TextView tvBack;

    /**
     * Created in initView and cancelled in onDestroy.
     */
    SearchApi searchRequest;
    /**
     * The search box's own layout params, changed in place on each mode switch: left margin 0 when
     * the back arrow shows, 10dp when it is hidden; the vertical 8 is raw pixels, not dp.
     */
    ViewGroup.MarginLayoutParams marginParams;

    private String searchPath;
    private String metaAttrs;
    private String straightKeyword;
    private String searchCategory = "0"; // 是否指定某个频道，默认为0 不指定
    private String searchStore = "0"; // 是否指定门店搜索，默认为0 不指定
    private static final String SEARCH_HISTORY_KEY = "search_his";

    /**
     * Compared against searchCategory, while searchTypeTwo is compared against searchStore;
     * keeping the constant on the left keeps the null extras safe.
     */
    public final String searchTypeOne = "1";
    public final String searchTypeTwo = "2"; // 门店搜索

    private int searchType = -1; // 搜索类型

    /**
     * Together with lastSearchType this lets submitSearch skip a submission that repeats both the
     * keyword and the type.
     */
    private String lastKeyword = ""; // 上次搜索的关键词
    private int lastSearchType = -1; // 上次搜索类型

    private Fragment currentFragment;
    private Unbinder unbinder;
    @BindView(R2.id.tv_num)
    TextView mTvNum;
    CartApi cartApi;
    /**
     * Given by the fragment through setHotList; submitSearch uses it to redirect a keyword that
     * has a link.
     */
    private List<CMSHotDefaultKeyBean.HotKeyBean> hotKeys; // 热门搜索关键词

    /**
     * Consulted only in onBackPressed, and only when searchCategory is "1".
     */
    private boolean showingHome = true; // 是否正在显示搜索的首页
    private boolean goMain = true; // 选择门店后是否跳转首页

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views must be bound before the margin and back-arrow setup below reads them.
        unbinder = ButterKnife.bind(this);
        EventBus.register(this);
        marginParams = (ViewGroup.MarginLayoutParams) rlSearch.getLayoutParams();
        // Starting margins are 10dp on both sides, because no result fragment is shown yet.
        marginParams.setMargins(DisplayUtils.dpToPx(10), 8, DisplayUtils.dpToPx(10), 8);
        searchRequest = new SearchApi();

        String backArrow = FreshLegendUtils.getBackArrow();
        // Without a configured arrow URL the bundled icon is used with 10dp side margins;
        // otherwise the view is forced to 35dp square and FIT_XY so the remote image fills it.
        if (TextUtils.isEmpty(backArrow)) {
            ((ViewGroup.MarginLayoutParams) ivBack.getLayoutParams()).setMargins(DisplayUtils.dpToPx(10),
                    0, DisplayUtils.dpToPx(10), 0);
            ivBack.setImageResource(R.mipmap.fl_icon_title_arrow);
        } else {
            ViewGroup.LayoutParams params = ivBack.getLayoutParams();
            params.width = DisplayUtils.dpToPx(35);
            params.height = DisplayUtils.dpToPx(35);
            ivBack.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderUtils.displayOriginal(ivBack, backArrow);
        }

        straightKeyword = getIntent().getStringExtra(KEY_SEARCH_STRAIGHT);

        Bundle arg = new Bundle();
        if (!TextUtils.isEmpty(straightKeyword)) {
            arg.putString(KEY_SEARCH_STRAIGHT, straightKeyword);
        }
        // Default home fragment; it is committed only in the last branch below, since the other
        // branches replace it or show results.
        currentFragment = FLSearchFragment.newInstance(arg);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    // INVISIBLE rather than GONE keeps the clear icon's space, so the input width
                    // does not jump; whitespace-only text counts as empty.
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                }
                // Returning false leaves the default editor-action handling in place after the
                // search has been submitted.
                return false;
            }
        });
        String keyword = getIntent().getStringExtra(KEY_KEYWORD);
        String keywordType = getIntent().getStringExtra(KEY_SEARCH_TYPE);
        searchPath = getIntent().getStringExtra(KEY_SEARCH_PATH);
        metaAttrs = getIntent().getStringExtra(KEY_META_ATTRS);
        // These overwrite the "0" defaults and may become null when the extras are absent.
        searchCategory = getIntent().getStringExtra(KEY_SEARCH_CATEGORY);
        searchStore = getIntent().getStringExtra(KEY_SEARCH_STORE);
        goMain = getIntent().getBooleanExtra("goMain", true);

        // Launch routing: a keyword with a type runs a search at once; a path or meta attributes
        // open product results with an empty keyword; otherwise the home fragment opens, preset to
        // product when category is "1" or to store when store is "2". An unknown type string
        // leaves searchType at -1.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keywordType)) {
            switch (keywordType) {
                case "0":
                    searchType = 0;
                    break;
                case "1":
                    searchType = 1;
                    break;
                case "2":
                    searchType = 2;
                    break;
                case "3":
                    searchType = 3;
                    break;
            }
            search(keyword);
            trackSearch(keyword);
        } else if (!TextUtils.isEmpty(searchPath) || !TextUtils.isEmpty(metaAttrs)) {
            searchType = 1;
            showSearchResult();
        } else {
            if (searchTypeOne.equals(searchCategory)) {
                // setSearchType must run before the fragment is built, because it also clears the
                // input and sets the hint.
                setSearchType(1);
                arg.putString(KEY_SEARCH_STRAIGHT, searchTypeOne);
                currentFragment = FLSearchFragment.newInstance(arg);
                commitFragment();
            } else if (searchTypeTwo.equals(searchStore)) {
                setSearchType(2);
                arg.putString(KEY_SEARCH_STRAIGHT, searchTypeTwo);
                currentFragment = FLSearchFragment.newInstance(arg);
                commitFragment();
            } else {
                commitFragment();
            }

        }
    }

    /**
     * Sends tracking only when a track client exists, so searches still work without one.
     */
    private void trackSearch(String keyword) {
        if (Internal.getInstance().getTrackClient() != null) {
            Internal.getInstance().getTrackClient().sendClickEvent("15100", "10001", keyword, "001");
            Internal.getInstance().getTrackClient().sendPageEvent("10001", "");
        }
    }

    private void commitFragment() {
        // Replaces whatever fragment is shown; commitAllowingStateLoss lets this run from bus
        // callbacks after the state is saved, accepting that the change may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fr_content, currentFragment)
                .commitAllowingStateLoss();
    }

    /**
     * After a store is picked, opens the home route (tag chosen by StoreUtils.isQzc()) or, when
     * goMain is false, the "sxtopup" route; this screen then finishes either way.
     */
    public void onEventMainThread(final FLStoreSelectedEvent event) {
        if (goMain) {
            Router.getInstance().build("kwhome").withString("to_tag", StoreUtils.isQzc() ? "reachstore" : "kwhome")
                    .navigate(mContext);
        } else {
            Router.getInstance().build("sxtopup").navigate(mContext);
        }
        finish();
    }

    public void onEventMainThread(SearchKeyword sk) {
        // The type must be set first, because setSearchType clears the text that search() then
        // fills in.
        setSearchType(sk.getSearchType());
        search(sk.getKey());
        trackSearch(sk.getKey());
    }

    /**
     * 刷新购物车的数据
     */
    public void onEventMainThread(CartUpdataEvent event) {
        refreshCartCount();
    }

    public void refreshCartCount() {
        // The provider arrives through a callback; it is cached so onDestroy can ask it to refresh
        // the cart.
        ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
            @Override
            public void onProvider(CartApi provider) {
                cartApi = provider;
                provider.getCartCount(new NetCallbacks.RequestCallback<Integer>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        // The badge hides at 0, shows the number up to 99, and shows "..." above
                        // that; for example, 120 shows "...".
                        if (integer == 0) {
                            mTvNum.setVisibility(View.GONE);
                        } else if (integer <= 99) {
                            mTvNum.setVisibility(View.VISIBLE);
                            mTvNum.setText(String.valueOf(integer));
                        } else if (integer > 99) {
                            mTvNum.setVisibility(View.VISIBLE);
                            mTvNum.setText("...");
                        } else {
                            mTvNum.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(KidException e) {
                        // A failed count request hides the badge rather than showing an old
                        // number.
                        mTvNum.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up cart changes made on other screens.
        refreshCartCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.unregister(this);
        // cartApi is non-null only after refreshCartCount's provider callback has run.
        if (cartApi != null) {
            cartApi.refreshCart();
        }
        if (searchRequest != null) {
            searchRequest.cancel();
        }
    }

    @OnClick({R2.id.iv_back, R2.id.iv_search, R2.id.iv_clear, R2.id.tv_back, R2.id.rel_shopping})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            // Both back views go through onBackPressed so that its mode-dependent logic applies.
            onBackPressed();
        } else if (id == R.id.tv_back) {
            onBackPressed();
        } else if (id == R.id.iv_search) {
            submitSearch();
        } else if (id == R.id.iv_clear) {
            // Clearing the text fires the TextWatcher, which hides this icon again.
            etSearch.setText("");
        } else if (id == R.id.rel_shopping) {
            Router.getInstance().openRouter(mContext, "kwshoppingcart");
        }
    }

    /**
     * 提交搜索
     */
    private void submitSearch() {
        // Example: submitting "milk" as product (1) twice runs once; switching the type to store
        // (2) with "milk" still in the box runs again, because the type differs.
        String keyword = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)
                && (!lastKeyword.equals(keyword) || lastSearchType != searchType)) {
            lastKeyword = keyword;

            // The type is recorded before -1 is promoted to 0. So lastSearchType stays -1 while
            // searchType becomes 0, and the composite view shows for an untyped search.
            lastSearchType = searchType;
            if (lastSearchType == -1) {
                searchType = 0;
            }

            // History is saved before the hot-key redirect, so a redirected keyword is still
            // recorded; its timestamp orders the list.
            CMSHotDefaultKeyBean.HotKeyBean bean = new CMSHotDefaultKeyBean.HotKeyBean();
            bean.setTime(System.currentTimeMillis());
            bean.setName(lastKeyword);
            saveHistory(bean);

            if (hotKeys != null) {
                for (CMSHotDefaultKeyBean.HotKeyBean hotKeyBean : hotKeys) {
                    // The first hot key whose name matches and whose link is non-empty opens its
                    // link instead of any result fragment.
                    if (hotKeyBean.getName().equals(lastKeyword) && !TextUtils.isEmpty(hotKeyBean.getLink())) {
                        Router.getInstance().openRouter(mContext, hotKeyBean.getLink());
                        return;
                    }
                }
            }

            showSearchResult();
        }
    }

    /**
     * Bundles the keyword plus any path and meta attributes, then picks the fragment and toolbar
     * layout by searchType. A value outside -1..3 re-commits the current fragment unchanged.
     */
    private void showSearchResult() {
        showingHome = false;
        Bundle arg = new Bundle();
        arg.putString("keyword", lastKeyword);
        if (!TextUtils.isEmpty(searchPath)) {
            arg.putString(KEY_SEARCH_PATH, searchPath);
        }
        if (!TextUtils.isEmpty(metaAttrs)) {
            arg.putString(KEY_META_ATTRS, metaAttrs);
        }
        switch (searchType) {
            case 1:
                currentFragment = FLProdFragment.newInstance(arg);
                ivBack.setVisibility(View.VISIBLE);
                // Product and composite results show the cart entry; store and article results
                // hide it and show the text back button instead.
                mRelShopping.setVisibility(View.VISIBLE);
                tvBack.setVisibility(View.INVISIBLE);
                marginParams.setMargins(DisplayUtils.dpToPx(0), 8, DisplayUtils.dpToPx(10), 8);
                break;
            case 2:
                currentFragment = FLSearchStoreFragment.newInstance(arg);
                ivBack.setVisibility(View.VISIBLE);
                mRelShopping.setVisibility(View.GONE);
                tvBack.setVisibility(View.VISIBLE);
                marginParams.setMargins(DisplayUtils.dpToPx(0), 8, DisplayUtils.dpToPx(10), 8);
                break;
            case 3:
                currentFragment = FLArticleListFragment.newInstance(arg);
                ivBack.setVisibility(View.VISIBLE);
                mRelShopping.setVisibility(View.GONE);
                tvBack.setVisibility(View.VISIBLE);
                marginParams.setMargins(DisplayUtils.dpToPx(0), 8, DisplayUtils.dpToPx(10), 8);
                break;
            case -1:
            case 0:
                // An untyped search (-1) and the composite type (0) share the composite result
                // fragment.
                currentFragment = FLCompositeSearchFragment.newInstance(arg);
                ivBack.setVisibility(View.VISIBLE);
                mRelShopping.setVisibility(View.VISIBLE);
                tvBack.setVisibility(View.INVISIBLE);
                marginParams.setMargins(DisplayUtils.dpToPx(0), 8, DisplayUtils.dpToPx(10), 8);
                break;
        }
        commitFragment();
        hideKeyboard();
    }

    public void hideKeyboard() {
        // Acts only when the input holds text; peekDecorView returns null before the window is
        // created, and the null check covers that.
        if (etSearch != null && !TextUtils.isEmpty(etSearch.getText().toString())) {
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen when opened with a path or a direct keyword, when no type is chosen,
        // or when the store mode is preset. With category "1" preset, a result screen goes back to
        // that search home and the home screen exits. Otherwise a result screen resets to the
        // neutral home, and the next press exits because searchType is -1 by then.
        if (!TextUtils.isEmpty(searchPath) || !TextUtils.isEmpty(straightKeyword) || searchType == -1
                || searchTypeTwo.equals(searchStore)) {
            super.onBackPressed();
        } else {
            if (searchTypeOne.equals(searchCategory)) {
                if (showingHome) {
                    super.onBackPressed();
                } else {
                    backToHomeSearch();
                }
            } else {
                resetSearch();
            }
        }
    }

    /**
     * Rebuilds the product-preset home. Clearing lastKeyword lets the same keyword be submitted
     * again, and setSearchType(1) runs last so it clears the input and sets the product hint.
     */
    private void backToHomeSearch() {
        showingHome = true;
        Bundle arg = new Bundle();
        arg.putString(KEY_SEARCH_STRAIGHT, searchTypeOne);
        lastKeyword = "";
        ivBack.setVisibility(View.GONE);
        tvBack.setVisibility(View.VISIBLE);
        mRelShopping.setVisibility(View.GONE);
        marginParams.setMargins(DisplayUtils.dpToPx(10), 8, DisplayUtils.dpToPx(10), 8);
        currentFragment = FLSearchFragment.newInstance(arg);
        commitFragment();
        setSearchType(1);

    }

    /**
     * Returns to the home fragment with no preset (null arguments) and searchType -1, so history
     * and hints fall back to the untyped set.
     */
    private void resetSearch() {
        lastKeyword = "";
        ivBack.setVisibility(View.GONE);
        tvBack.setVisibility(View.VISIBLE);
        mRelShopping.setVisibility(View.GONE);
        marginParams.setMargins(DisplayUtils.dpToPx(10), 8, DisplayUtils.dpToPx(10), 8);
        currentFragment = FLSearchFragment.newInstance(null);
        commitFragment();
        searchType = -1;
        setSearchType(-1);
    }

    @Override
    public void setSearchType(int searchType) {
        this.searchType = searchType;
        etSearch.setText("");
        switch (searchType) {
            case 1:
                etSearch.setHint("请输入商品信息");
                break;
            case 2:
                etSearch.setHint("请输入门店信息");
                break;
            case 0:
            case -1:
                etSearch.setHint("");
                break;
            case 3:
                etSearch.setHint("请输入文章信息");
                break;
            default:
                etSearch.setHint("");
                break;
        }
    }

    public void onHistoryChanged() {

    }

    @Override
    public void clearHistory() {
        try {
            SpUtil.remove(SEARCH_HISTORY_KEY + getSearchTypeCode());
        } catch (Exception e) {
        }
    }

    @Override
    public void search(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        etSearch.setText(text);
        submitSearch();
    }

    @Override
    public List<CMSHotDefaultKeyBean.HotKeyBean> getHisTags() {
        List<CMSHotDefaultKeyBean.HotKeyBean> list = null;
        try {
            String str = SpUtil.getString(SEARCH_HISTORY_KEY + getSearchTypeCode());
            list = JSONObject.parseArray(str, CMSHotDefaultKeyBean.HotKeyBean.class);
        } catch (Exception e) {
        }
        return list;
    }

    private int getSearchTypeCode() {
        // Maps -1 to 0, so untyped and composite searches share one history key; for example, type
        // 2 uses SEARCH_HISTORY_KEY + "2".
        return searchType == -1 ? 0 : searchType;
    }

    private void saveHistory(CMSHotDefaultKeyBean.HotKeyBean bean) {
        try {
            // Read-modify-write of the stored list. It is not synchronized, so calls must stay on
            // one thread, as the UI callbacks here are.
            List<CMSHotDefaultKeyBean.HotKeyBean> list = getHisTags();
            if (list == null) {
                list = new ArrayList<>();
            }
            // contains and equals use HotKeyBean's own equality, so a match updates the time of
            // each equal entry instead of adding a duplicate.
            if (list.contains(bean)) {
                // 已经存在，更新时间
                for (CMSHotDefaultKeyBean.HotKeyBean hotKeyBean : list) {
                    if (hotKeyBean.equals(bean)) {
                        hotKeyBean.setTime(System.currentTimeMillis());
                    }
                }
            } else {
                // 最多保存10个
                if (list.size() == 10) {
                    // The cap is 10 entries: a full list drops the entry at index 9 before the new
                    // one is added. A longer list keeps its first 9 entries, so 12 stored entries
                    // become 9 plus the new one, making 10.
                    list.remove(9);
                } else if (list.size() > 10) {
                    List<CMSHotDefaultKeyBean.HotKeyBean> newlist = new ArrayList<>();
                    newlist.addAll(list);
                    list.clear();
                    for (int i = 0; i < 9; i++) {
                        list.add(newlist.get(i));
                    }
                }
                list.add(bean);
            }
            // Sorts by HotKeyBean's natural order and then writes the list back as JSON under the
            // per-type key; any exception leaves the stored history unchanged.
            Collections.sort(list);
            SpUtil.putString(SEARCH_HISTORY_KEY + getSearchTypeCode(), JSONObject.toJSONString(list));
        } catch (Exception e) {
        }
    }

    @Override
    public void setHotList(List<CMSHotDefaultKeyBean.HotKeyBean> list) {
        hotKeys = list;
    }
}
