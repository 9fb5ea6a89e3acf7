/*
 * Hosts the app's main screen: a non-swipeable ViewPager of tab fragments with a hand-built bottom
 * tab bar, a first-run guide pager, and full-screen pop-up ads. Tab configuration is fetched from
 * the server and stored as JSON under "home_tab". buildTabs turns each stored link into a routed
 * fragment or an H5 page, and setupTabs builds one bar view per page in the same order. Every tab
 * selection passes the tab's link to showPopScreen. That method reads a one-hour task cache or
 * fetches tasks, then shows at most one ad per show position per day. EventBus events drive tab
 * switching, cart badge counts and guide paging.
 */
package com.quarinex.freshlegend.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.event.HomeRefreshEvent;
import com.quarinex.freshlegend.event.OnTabChangeEvent;
import com.quarinex.freshlegend.main.R;
import com.quarinex.freshlegend.main.ui.dialog.MainPopScreenAdvertisementDialog;
import com.quarinex.freshlegend.main.ui.guide.HomeGuideFragment;
import com.quarinex.freshlegend.main.ui.model.ApiResponse;
import com.quarinex.freshlegend.main.ui.model.MainPopScreenTask;
import com.quarinex.freshlegend.main.ui.model.MainPopTaskList;
import com.quarinex.freshlegend.app.PendingRouterUri;
import com.quarinex.freshlegend.ui.CartEvent;
import com.quarinex.freshlegend.ui.CartUpdataEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.h5.FLH5FragmentWithTitle;
import com.quarinex.freshlegend.ui.home.event.FLScrollTopEvent;
import com.quarinex.freshlegend.ui.home.event.FLUserCenterSelectedEvent;
import com.quarinex.freshlegend.ui.home.model.HomeTabModel;
import com.quarinex.freshlegend.ui.setting.event.FLLoginOutEvent;
import com.quarinex.freshlegend.update.UpdateChecker;
import com.quarinex.freshlegend.util.DateUtils;
import com.quarinex.freshlegend.util.SignUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.NoScrollViewPager;
import com.quarinex.freshlegend.view.tab.NetBottomTabView;
import com.quarinex.freshlegend.view.tab.TabSelectEvent;
import com.quarinex.router.Router;
import api.ConfigApi;
import callbacks.RouteCallback;
import page.PageInfo;
import qiu.niorgai.StatusBarCompat;
import router.request.RouteRequest;
import routing.ProviderRouter;
import state.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
    public static final String POP_TASK_UPDATE_TIME_KEY = "main_pop_task_update_time";
    public static final String POP_TASK_LIST_KEY = "main_pop_task_list";
    /**
     * One hour: 1 × 60 × 60 × 1000 = 3,600,000 ms. showPopScreen reuses the cached task map only
     * while its age is at or below this.
     */
    public static final int POP_TASK_CACHE_MS = 1 * 60 * 60 * 1000;
    public static final String POP_TASK_LAST_LOOK_DATE_PREFIX_KEY = "pop_task_last_look_date_prefix";
    public static final String POP_TASK_LAST_LOOK_LIST_KEY = "pop_task_last_look_list";
    public static final String POP_SCREEN_ADV_TAG = "tag_pop_screen_adv";
    /**
     * Holds one page per TabInfo built by buildTabs. setupTabs disables swiping, so pages change
     * only through selectTab.
     */
    NoScrollViewPager viewPager;
    private NoScrollViewPager guideViewPager;
    private String targetTag;
    private GuideAdapter guideAdapter;
    private TabAdapter tabAdapter;
    /**
     * Set by the first back press on the first tab. A second press while it is set leaves the
     * activity; resetBackPressTask clears it after 2000 ms.
     */
    private boolean backPressPending;
    private Handler handler = new Handler();
    private Runnable resetBackPressTask = new Runnable() {

        @Override
        public void run() {
            backPressPending = false;
        }
    };
    /**
     * Bar views in page order, so index i here and page i in viewPager are the same tab. selectTab
     * relies on that when it highlights a view.
     */
    private List<NetBottomTabView> tabViews = new ArrayList<>();

    // default tab entries

    private String[] tabTitles = new String[]{
            "首页",
            "我的"
    };

    private int[] normalIcons = new int[]{
            R.mipmap.fl_icon_home_normal,
            R.mipmap.fl_icon_mine_normal
    };

    private int[] selectedIcons = new int[]{
            R.mipmap.fl_icon_home_select,
            R.mipmap.fl_icon_mine_select
    };

    /**
     * The bar view that shows the cart badge; it stays null unless a server tab link contains
     * "cmd=sxcart".
     */
    private NetBottomTabView cartTabView = null;

    /**
     * Server tab items that actually became pages, index-aligned with the pages. It is null when
     * the two default tabs are in use, which setupTabs, selectTab and onNewIntent use to tell the
     * two cases apart.
     */
    private List<HomeTabModel.TabData.TabItem> tabList;
    /**
     * Kept from the last provider callback so onDestroy can ask it to refresh the cart.
     */
    private CartApi cartProvider;
    /**
     * Serves both the tab-config request and the pop-task request, and is cancelled in onDestroy.
     */
    private ConfigApi popTaskCall;
    /**
     * Four guide images, matching GuideAdapter's fixed count of 4 and the page < 4 check in the
     * PageInfo handler.
     */
    int[] guideImages = new int[]{R.drawable.home_guide_one, R.drawable.home_guide_two, R.drawable.home_guide_three, R.drawable.home_guide_four};

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Removing the cached task list makes the first showPopScreen of this launch fetch fresh
        // tasks. It runs before setupTabs, which already calls showPopScreen for the first tab.
        clearPopTaskCache();
        EventBus.register(this);
        // Must exist before setupTabs, because opening the first tab's link can reach
        // fetchPopTasks, which uses this object.
        popTaskCall = new ConfigApi();
        UpdateChecker.checkUpdate(this, false, false);

        // The tab hint from the launching intent. setupTabs selects the first server tab whose
        // link contains it.
        targetTag = this.getIntent().getStringExtra("to_tag");
        viewPager = findViewById(R.id.content);
        setupTabs();
        openRouterUri(PendingRouterUri.getInstance().getRouterUri());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // The tab type is the router destination key or a fallback key. The literals are
            // compared null-safely, so a tab with no type falls to the last branch and gets a
            // solid status bar colour.
            @Override
            public void onPageSelected(int position) {
                TabInfo tab = tabAdapter.getTab(position);

                if ("mine".equals(tab.type)) {
                    StatusBarCompat.translucentStatusBar(MainActivity.this, true);
                } else if (TextUtils.equals("nrmall", tab.type)) {
                    StatusBarCompat.translucentStatusBar(MainActivity.this, true);
                    EventBus.post(new OnTabChangeEvent(provideId(), tab.type));
                } else if ("sxstore".equals(tab.type) || TextUtils.equals("reachstore", tab.type)) {
                    EventBus.post(new OnTabChangeEvent(provideId(), tab.type));
                } else {
                    StatusBarCompat.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.fl_color_000000));
                }
            }
        });

        // Tabs are first built from the config stored by an earlier run. This response replaces
        // that config and rebuilds the tabs only when its serialized JSON differs from what is
        // stored, so an unchanged config causes no rebuild.
        popTaskCall.getTabConfig(new RequestCallback<HomeTabModel>() {
            @Override
            public void onSuccess(HomeTabModel response) {
                try {
                    if (response != null && response.getData() != null && response.getData().getTab_config() != null) {
                        SpUtil.putString("hometype", response.getData().getTab_config().getType());
                    }
                    String data = JSON.toJSONString(response);
                    if (response != null && !data.equals(SpUtil.getString("home_tab"))) {
                        SpUtil.putString("home_tab", data);
                        setupTabs();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current page so onRestoreInstanceState can call selectTab again, which also
        // brings the bar highlight back in line with the page.
        if (viewPager != null) {
            outState.putInt("tab_index", viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (viewPager != null) {
            selectTab(new TabSelectEvent(savedInstanceState.getInt("tab_index")));
        }
    }

    /**
     * The guide is shown while the "guide_first_run_" flag for the current version name is still
     * true (it defaults to true). The PageInfo handler turns the flag off when the guide is
     * finished.
     */
    private void setupGuide() {
        guideViewPager = findViewById(R.id.guide);
        if (TextUtils.equals("false", "true")) {
            guideViewPager.setVisibility(View.GONE);
            return;
        }
        if (SpUtil.getBoolean("guide_first_run_" + StoreUtils.getVersionName(context), true)) {
            guideViewPager.setScrollble(false);
            guideViewPager.setSmoothScrollble(false);
            guideAdapter = new GuideAdapter(getSupportFragmentManager());
            guideViewPager.setAdapter(guideAdapter);
            guideViewPager.setVisibility(View.VISIBLE);
        } else {
            guideViewPager.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds the pages and the bar together. Every page is kept offscreen and alive because the
     * offscreen limit equals the page count.
     */
    private void setupTabs() {
        tabViews.clear();
        tabAdapter = new TabAdapter(getSupportFragmentManager(), buildTabs());
        viewPager.setOffscreenPageLimit(tabAdapter.getCount());
        viewPager.setAdapter(tabAdapter);
        viewPager.setScrollble(false);
        viewPager.setSmoothScrollble(false);
        tabViews.clear();
        // The old cart view is unregistered before the bar is cleared, so a view that has been
        // dropped stops receiving cart events.
        if (cartTabView != null) {
            cartTabView.unregisterEventBus();
            cartTabView = null;
        }
        LinearLayout tab = findViewById(R.id.tab);
        tab.removeAllViews();
        if (tabList != null && tabList.size() > 0) {
            NetBottomTabView tabView = null;
            // Tab 0 starts selected (i == 0 below), so its link goes to the pop-screen logic right
            // away. The link is non-empty because buildTabs skips items with empty links.
            openTabLink(tabList.get(0).getLink());
            for (int i = 0; i < tabList.size(); i++) {
                HomeTabModel.TabData.TabItem data = tabList.get(i);
                tabView = new NetBottomTabView(context);
                // Width 0 with weight 1 gives each tab an equal share of the bar.
                tabView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                tabView.setData(i, data.getTitle(), R.color.fl_color_666666, R.color.fl_color_44BF3B, data.getImg(), data.getImg_on(), i == 0);
                // The tab whose link holds "cmd=sxcart" carries the cart badge. It is unbound when
                // the bar is rebuilt and in onDestroy.
                if (data.getLink().contains("cmd=sxcart")) {
                    cartTabView = tabView;
                    cartTabView.registerEventBus();
                }
                tab.addView(tabView);
                tabViews.add(tabView);
            }

        } else {
            for (int i = 0; i < tabAdapter.getCount(); i++) {
                NetBottomTabView view = new NetBottomTabView(context);
                view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                view.setData(i, tabTitles[i], R.color.fl_color_666666, R.color.fl_color_44BF3B, normalIcons[i], selectedIcons[i], i == 0);
                tab.addView(view);
                tabViews.add(view);

            }

        }
        // Applies only to server tabs. If no link contains targetTag, tabIndex stays 0 and the
        // first tab is selected again.
        if (!TextUtils.isEmpty(targetTag) && tabList != null) {
            int tabIndex = 0;
            for (int i = 0, len = tabList.size(); i < len; i++) {
                if (tabList.get(i).getLink() != null && tabList.get(i).getLink().contains(targetTag)) {
                    tabIndex = i;
                    break;
                }
            }
            selectTab(new TabSelectEvent(tabIndex));
        }
    }

    /**
     * Builds one page per tab item with a non-empty link. position counts only the pages actually
     * added, and tabList keeps only their items, so both indexes match.
     */
    private List<TabInfo> buildTabs() {
        List<TabInfo> tabs = new ArrayList<>();
        try {
            HomeTabModel model = JSON.parseObject(SpUtil.getString("home_tab"), HomeTabModel.class);
            if (model != null && model.getData() != null) {
                List<HomeTabModel.TabData.TabItem> shownItems = new ArrayList<>();
                int index = 0;
                for (HomeTabModel.TabData.TabItem item : model.getData().getTab_set()) {
                    if (TextUtils.isEmpty(item.getLink())) {
                        continue;
                    }
                    final TabInfo tabInfo = new TabInfo();

                    String cmd;

                    // A "cmd=" prefix is removed before routing, so "cmd=sxstore" routes as
                    // "sxstore". Any other link is passed to the router unchanged.
                    if (item.getLink().startsWith("cmd=")) {
                        cmd = item.getLink().replace("cmd=", "");
                    } else {
                        cmd = item.getLink();
                    }

                    // The route callback records the destination key as the tab's type, which
                    // onPageSelected and the user-center handler use later.
                    Object object = Router.getInstance().build(cmd)
                            .asFragment().navigate(context, new RouteCallback() {

                                @Override
                                public void onRoute(RouteRequest request) {
                                    tabInfo.type = request.getDestinationKey();
                                }
                            });
                    // When the router gives back no object, the raw link opens as a web page in a
                    // new H5 fragment.
                    if (object == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_web_url", item.getLink());
                        bundle.putBoolean("new_h5_window", true);
                        object = FLH5FragmentWithTitle.newInstance(bundle);
                    }
                    // Objects that are not Fragments are dropped without moving index forward.
                    // This keeps position, the page list and shownItems aligned.
                    if (object instanceof Fragment) {
                        tabInfo.fragment = (Fragment) object;
                        tabInfo.position = index;
                        tabs.add(tabInfo);
                        shownItems.add(item);
                        index++;
                    }
                }
                tabList = shownItems;
            }
        } catch (Exception e) {
            tabs.clear();
        }
        // Two default tabs, "sxstore" and "mine". tabList is set to null so setupTabs uses the
        // local titles and icons.
        if (tabs.size() == 0) {
            tabList = null;
            TabInfo tabInfo = new TabInfo();
            tabInfo.position = 0;
            tabInfo.type = "sxstore";
            tabInfo.fragment = (Fragment) Router.getInstance().build(tabInfo.type)
                    .asFragment().navigate(context, new RouteCallback());
            tabs.add(tabInfo);

            tabInfo = new TabInfo();
            tabInfo.position = 1;
            tabInfo.type = "mine";
            tabInfo.fragment = (Fragment) Router.getInstance().build(tabInfo.type)
                    .asFragment().navigate(context, new RouteCallback());
            tabs.add(tabInfo);

        }
        return tabs;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Either extra returns to the first tab, moving only if it is not already showing, then
        // asks home to refresh and scroll to the top.
        if (intent.getBooleanExtra("fromStoreSelected", false)
                || "kwhome".equals(intent.getStringExtra("to_tag"))) {
            if (viewPager.getCurrentItem() != 0) {
                selectTab(new TabSelectEvent(0));
            }
            EventBus.post(new HomeRefreshEvent(provideId()));
            EventBus.post(new FLScrollTopEvent());
        }
        // Selects the first server tab whose link contains "reachstore", or tab 0 if none does.
        // Nothing happens here while the default tabs are in use.
        if (TextUtils.equals(intent.getStringExtra("to_tag"), "reachstore") && tabList != null) {
            int tabIndex = 0;
            for (int i = 0, len = tabList.size(); i < len; i++) {
                if (tabList.get(i).getLink() != null && tabList.get(i).getLink().contains("reachstore")) {
                    tabIndex = i;
                    break;
                }
            }
            selectTab(new TabSelectEvent(tabIndex));
            EventBus.post(new HomeRefreshEvent(provideId()));
            EventBus.post(new FLScrollTopEvent());
        }
        if (intent.getBooleanExtra("isselectmain", false)) {
            selectTab(new TabSelectEvent(0));
        }
        // Runs after the tab changes above, so a route carried in the intent data opens over the
        // tab that was chosen.
        openRouterUri(intent.getData());
    }

    private void openRouterUri(Uri uri) {
        if (uri == null) {
            return;
        }
        String path = uri.toString();
        // The whole URI string is used as the router path.
        Router.getInstance().build(path).open(context);
    }

    @Override
    public void onBackPressed() {
        // On any tab but the first, an H5 page with history goes back one page. Otherwise the tab
        // switches to 0 through a TabSelectEvent.
        if (viewPager.getCurrentItem() != 0) {
            Fragment fragment = tabAdapter.getCurrentFragment();
            if (fragment instanceof FLH5FragmentWithTitle) {
                FLH5FragmentWithTitle fragmentWithTitle = (FLH5FragmentWithTitle) fragment;
                if (fragmentWithTitle.canGoBack()) {
                    fragmentWithTitle.goBack();
                    return;
                }
            }
            EventBus.post(new TabSelectEvent(0));
        } else if (!backPressPending) {
            backPressPending = true;
            ToastUtils.showToast("再按一次退出");
            handler.postDelayed(resetBackPressTask, 2000);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cart badge each time the activity comes back to the foreground.
        updateCartCount();
        AppState.getInstance().setForeground(true);
    }

    public void onEventMainThread(CartUpdataEvent event) {
        updateCartCount();
    }

    /**
     * Logging out or cancelling login posts a count of 0, which clears the cart badge.
     */
    public void onEventMainThread(CancelLoginEvent event) {
        EventBus.post(new CartEvent(0));
    }

    public void onEventMainThread(FLLoginOutEvent event) {
        EventBus.post(new CartEvent(0));
    }

    /**
     * Loads the cart provider by name and keeps it for onDestroy. The fetched count goes out as a
     * CartEvent, and cart-badge views registered on the bus pick it up. A failed request posts
     * nothing, so the badge keeps its last value.
     */
    public void updateCartCount() {
        ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
            @Override
            public void onProvider(CartApi provider) {
                cartProvider = provider;
                provider.getCartCount(new NetCallbacks.Callback<Integer>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Integer response) {
                        if (response == 0) {
                            EventBus.post(new CartEvent(0));
                        } else {
                            EventBus.post(new CartEvent(response));
                        }
                    }

                    @Override
                    public void onFail(KidException error) {

                    }
                });
            }
        });
    }

    public void onEventMainThread(TabSelectEvent event) {
        // initView registers for events before it assigns viewPager, so this check covers events
        // that arrive in between.
        if (viewPager != null) {
            selectTab(event);
        }
    }

    /**
     * Finds the first page whose type is "mine". If there is none, tabIndex stays -1 and nothing
     * happens.
     */
    public void onEventMainThread(FLUserCenterSelectedEvent event) {
        int tabIndex = -1;
        for (int i = 0, len = tabAdapter.getCount(); i < len; i++) {
            TabInfo tabInfo = tabAdapter.getTab(i);
            if ("mine".equals(tabInfo.type)) {
                tabIndex = i;
                break;
            }
        }
        if (tabIndex != -1) {
            selectTab(new TabSelectEvent(tabIndex));
        }
    }

    /**
     * Moves the pager first, then highlights the bar view at the same index and dims all the
     * others. Only an index inside the server tab list passes its link to the pop-screen logic.
     */
    public void selectTab(TabSelectEvent event) {
        viewPager.setCurrentItem(event.getIndex());
        if (tabViews != null) {
            for (int i = 0; i < tabViews.size(); i++) {
                NetBottomTabView tabView = tabViews.get(i);
                if (i != event.getIndex()) {
                    tabView.deselect();
                } else {
                    tabView.select();
                }
            }
        }
        if (tabList != null && !tabList.isEmpty() && event.getIndex() >= 0 && event.getIndex() < tabList.size()) {
            openTabLink(tabList.get(event.getIndex()).getLink());
        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        // The category cache lives only as long as this activity.
        SpUtil.remove("fl_category_cache");
        if (cartProvider != null) {
            cartProvider.refreshCart();
        }
        if (popTaskCall != null) {
            popTaskCall.cancel();
        }
        if (cartTabView != null) {
            cartTabView.unregisterEventBus();
        }
    }

    /**
     * Pages 1 to 3 move the guide forward. A page of 4 or more marks the guide as seen for this
     * version and hides it. A null event or a page of 0 or below is ignored.
     */
    public void onEventMainThread(PageInfo info) {
        if (info != null && info.getPage() > 0) {
            if (info.getPage() < 4) {
                guideViewPager.setCurrentItem(info.getPage());
            } else {
                SpUtil.putBoolean("guide_first_run_" + StoreUtils.getVersionName(this), false);
                guideViewPager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the list is removed, not its timestamp. An empty list is enough to make showPopScreen
     * fetch again.
     */
    public void clearPopTaskCache() {
        SpUtil.remove(POP_TASK_LIST_KEY);
    }

    public void showPopScreen(String cmdOrLink) {
        String cmd = extractCmd(cmdOrLink);
        if (TextUtils.isEmpty(cmd)) {
            return;
        }

        long updatetime = SpUtil.getLong(POP_TASK_UPDATE_TIME_KEY);
        String cacheData = SpUtil.getString(POP_TASK_LIST_KEY);
        // The cache is used only if it is non-empty and at most one hour old. For example, an
        // update made 1,800,000 ms ago passes, since that is at most 3,600,000.
        if (!TextUtils.isEmpty(cacheData)
                && (System.currentTimeMillis() - updatetime) <= POP_TASK_CACHE_MS) {
            Map<String, ArrayList<MainPopScreenTask>> taskMap = new Gson().fromJson(cacheData,
                    new TypeToken<Map<String, ArrayList<MainPopScreenTask>>>() {
                    }.getType());
            showPopTask(taskMap, cmd);
        } else {
            fetchPopTasks(cmd);
        }
    }

    /**
     * Three cases: "cmd=sxcart" gives "sxcart"; a value with no "cmd=" is returned as it is; a
     * link whose query has cmd=abc gives "abc". If "cmd=" appears only inside another parameter
     * name, the lookup gives null and showPopScreen stops.
     */
    private String extractCmd(String cmdOrLink) {
        if (cmdOrLink.startsWith("cmd=")) {
            return cmdOrLink.replaceFirst("cmd=", "");
        } else if (!cmdOrLink.contains("cmd=")) {
            return cmdOrLink;
        }
        try {
            return Uri.parse(cmdOrLink).getQueryParameter("cmd");
        } catch (Exception e) {
            return null;
        }
    }

    private void showPopTask(
            Map<String, ArrayList<MainPopScreenTask>> taskMap, String cmd) {
        MainPopScreenTask task = pickPopTask(taskMap, cmd);
        if (task != null) {
            logPopTask(task.name);
            showPopAdvertisement(task);
        }
    }

    /**
     * Returns the task to show for this show position, or null. A non-null result also records the
     * position as seen today.
     */
    private MainPopScreenTask pickPopTask(
            Map<String, ArrayList<MainPopScreenTask>> taskMap, String cmd) {
        if (taskMap == null || taskMap.isEmpty() || TextUtils.isEmpty(cmd)) {
            return null;
        }

        long timestamp = System.currentTimeMillis();
        String date = DateUtils.formatDateOnly(timestamp);

        // a show position pops at most once per day
        ArrayList<String> taskLooked;
        // dkey is the date of the last recorded showing. On a new day the seen list starts over
        // with only the current position.
        String dkey = SpUtil.getString(POP_TASK_LAST_LOOK_DATE_PREFIX_KEY);
        // Positions are stored as hashes of cmd, so the seen list holds one entry per show
        // position.
        String taskHashcode = SignUtils.hash(new Object[]{cmd});
        if (TextUtils.equals(date, dkey)) {
            String taskLookedJson = SpUtil.getString(POP_TASK_LAST_LOOK_LIST_KEY);
            if (!TextUtils.isEmpty(taskLookedJson)) {
                taskLooked = new Gson().fromJson(taskLookedJson, new TypeToken<ArrayList<String>>() {
                }.getType());
            } else {
                taskLooked = new ArrayList<>();
            }
            if (taskLooked.contains(taskHashcode)) {
                return null;
            } else {
                taskLooked.add(taskHashcode);
            }
        } else {
            taskLooked = new ArrayList<>();
            taskLooked.add(taskHashcode);
        }

        // The map is keyed by each task's showPosition, so a task can match only when its
        // showPosition equals the extracted cmd.
        ArrayList<MainPopScreenTask> taskList = taskMap.get(cmd);
        if (taskList == null || taskList.isEmpty()) {
            return null;
        }

        MainPopScreenTask taskWillShow = null;

        // Only tasks for app code "appsxcq" whose window [startDate, failureDate] includes now are
        // eligible. The lowest priority number wins and ties keep the earlier task: priorities 3,
        // 1, 1 pick the first 1.
        for (MainPopScreenTask task : taskList) {
            if (TextUtils.equals(task.appCode, "appsxcq")
                    && task.startDate <= timestamp
                    && task.failureDate >= timestamp) {
                if (taskWillShow != null) {
                    if (task.priority < taskWillShow.priority) {
                        taskWillShow = task;
                    }
                } else {
                    taskWillShow = task;
                }
            }
        }

        if (taskWillShow == null) {
            return null;
        }

        // The seen list is saved only when a task will be shown. A position with no eligible task
        // is not marked and is checked again on its next selection.
        SpUtil.putString(POP_TASK_LAST_LOOK_LIST_KEY, new Gson().toJson(taskLooked));
        SpUtil.putString(POP_TASK_LAST_LOOK_DATE_PREFIX_KEY, date);

        return taskWillShow;
    }

    /**
     * Groups the fetched tasks by showPosition, then caches the map with the current time and
     * shows a task. An unsuccessful or empty response caches nothing, so the next call fetches
     * again.
     */
    private void fetchPopTasks(final String cmd) {
        popTaskCall.getTabPopScreen(new RequestCallback<ApiResponse<MainPopTaskList>>() {
            @Override
            public void onSuccess(ApiResponse<MainPopTaskList> response) {
                if (response == null || !response.isSuccessful()
                        || response.data == null || response.data.content == null
                        || response.data.content.isEmpty()) {
                    return;
                }
                ArrayList<MainPopScreenTask> taskList = response.data.content;
                HashMap<String, ArrayList<MainPopScreenTask>> taskMap = new HashMap<>();
                for (MainPopScreenTask task : taskList) {
                    ArrayList<MainPopScreenTask> tlist = taskMap.get(task.showPosition);
                    if (tlist == null) {
                        tlist = new ArrayList<>();
                        taskMap.put(task.showPosition, tlist);
                    }
                    tlist.add(task);
                }
                SpUtil.putString(POP_TASK_LIST_KEY, new Gson().toJson(taskMap));
                SpUtil.putLong(POP_TASK_UPDATE_TIME_KEY, System.currentTimeMillis());

                showPopTask(taskMap, cmd);
            }
        });
    }

    private void logPopTask(final String taskName) {
    }

    /**
     * If the dialog is already added under its tag, it only receives the new task, so at most one
     * ad dialog exists at a time. commitAllowingStateLoss lets the add go through even when a
     * fetch finishes after the state has been saved.
     */
    public void showPopAdvertisement(MainPopScreenTask task) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(POP_SCREEN_ADV_TAG);
        if (f instanceof MainPopScreenAdvertisementDialog) {
            ((MainPopScreenAdvertisementDialog) f).setTask(task);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(MainPopScreenAdvertisementDialog.newInstance(task), POP_SCREEN_ADV_TAG)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Every tab selection passes the tab's link through this method to the pop-screen logic.
     */
    private void openTabLink(String cmd) {
        showPopScreen(cmd);
    }

    /**
     * An inner class so getItem can read guideImages; its count of 4 must match that array's
     * length.
     */
    public class GuideAdapter extends FragmentStatePagerAdapter {
        public GuideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return HomeGuideFragment.newInstance(position, guideImages[position]);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * Returns the fragments that buildTabs already made instead of creating new ones. Because the
     * offscreen limit equals the page count, the pager keeps them all attached.
     */
    static class TabAdapter extends FragmentStatePagerAdapter {

        private List<TabInfo> tabs;
        private Fragment primaryFragment;

        public TabAdapter(FragmentManager fm, List<TabInfo> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).fragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            primaryFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return primaryFragment;
        }

        public TabInfo getTab(int position) {
            return tabs.get(position);
        }
    }

    /**
     * One page: the destination type used for status bar and "mine" lookups, its fragment, and its
     * index among the pages that were added.
     */
    static class TabInfo {
        String type;
        Fragment fragment;
        int position;
    }

    public void onCommand(String cmd) {
        handleCommand(cmd);
    }

    public void handleCommand(String cmd) {

    }

}
