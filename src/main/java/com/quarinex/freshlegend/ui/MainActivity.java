/*
 * Hosts the app's bottom-tab shell: a pager that cannot be swiped, holding one fragment per tab,
 * with a matching row of tab views built by initTab. The tab layout comes from a JSON
 * configuration cached in preferences under "home_tab". onCreateView builds the tabs from the
 * cached copy first, then fetches a fresh configuration and rebuilds only when its serialized form
 * differs. Tab switches arrive as event-bus TabSelectEvents, and gotoMainPage keeps the pager
 * position and the tab highlight in step. The data URL of each incoming intent is handed to the
 * router.
 */
package com.quarinex.freshlegend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.AppContextWrapper;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.category.FLCategoryFragment;
import com.quarinex.freshlegend.ui.h5.FLH5CartFragment;
import com.quarinex.freshlegend.ui.h5.FLH5FragmentWithTitle;
import com.quarinex.freshlegend.ui.home.evnet.FLScrollTopEvent;
import com.quarinex.freshlegend.ui.home.evnet.FLUserCenterSelectedEvent;
import com.quarinex.freshlegend.ui.home.fragment.HomeFragment;
import com.quarinex.freshlegend.ui.home.model.HomeTabModel;
import com.quarinex.freshlegend.ui.home.service.FLHomeService;
import com.quarinex.freshlegend.ui.setting.FLMineFragment;
import com.quarinex.freshlegend.update.ApkUpdateManager;
import com.quarinex.freshlegend.util.PreferencesUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.NoScrollViewPager;
import com.quarinex.freshlegend.view.tab.NetBottomTabView;
import com.quarinex.freshlegend.view.tab.TabSelectEvent;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class MainActivity extends BaseActivity {

    public static final String FROM_STORE_SELECTED = "fromStoreSelected";

    /**
     * True during the two-second window after the first back press on the first tab; a second
     * press inside that window exits.
     */
    private boolean finish;
    /**
     * Replaced on every initTab call; getCurrentFragment reports the page the pager last made
     * primary.
     */
    private HomePagerAdapter mainAdapter;
    /**
     * Set whenever a store tab or the default tab set is built; onNewIntent and onResume act on it
     * only when it is non-null.
     */
    private HomeFragment homeFragment;
    private int colorPrimaryDark;

    NoScrollViewPager mViewPager;
    private FLHomeService homeService;
    /**
     * Tab definitions from the cached configuration; null when the default tabs are in use, which
     * makes initTab fall back to the local title and icon arrays.
     */
    private List<HomeTabModel.DataBean.TabSetBean> tabSet;

    /**
     * Clears finish, so a back press after the window starts a new countdown instead of exiting.
     */
    private Runnable mCanFinishRunnable = new Runnable() {
        @Override
        public void run() {
            finish = false;
        }
    };
    private Handler mHandler = new Handler();
    private List<NetBottomTabView> netBottomTabViews = new ArrayList<>();


    /**
     * Fallback labels and icons, indexed in step with the three default fragments built by
     * initFragments; the order must stay home, category, mine.
     */
    private String[] tabTitle = new String[]{"首页", "分类", "我的"};
    private int[] tabImgRes = new int[]{R.mipmap.fl_icon_home_normal, R.mipmap.fl_icon_sort_normal, R.mipmap.fl_icon_mine_normal};
    private int[] tabImgResSelected = new int[]{R.mipmap.fl_icon_home_select, R.mipmap.fl_icon_sort_select, R.mipmap.fl_icon_mine_select};

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy so the onEventMainThread handlers receive
        // tab events.
        Events.register(this);
        homeService = new FLHomeService();
        ApkUpdateManager.checkUpdate(this, false, false);
        mViewPager = (NoScrollViewPager) findViewById(R.id.content);
        // Builds from whatever configuration is already cached, so tabs appear before the network
        // request returns.
        initTab();
        // Opens the link the app was launched with; startRouter then clears the stored URL.
        startRouter(AppContextWrapper.getInstance().getStartRouterUrl());
        colorPrimaryDark = getDarkColorPrimary();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Status bar follows the selected page: translucent for the mine page, the home
                // fragment sets its own background, black for every other page.
                if (mainAdapter.getCurrentFragment() instanceof FLMineFragment) {
                    StatusBarCompat.translucentStatusBar(MainActivity.this, true);
                } else if (mainAdapter.getCurrentFragment() instanceof HomeFragment) {
                    ((HomeFragment) mainAdapter.getCurrentFragment()).setBackGround();
                } else {
                    StatusBarCompat.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.fl_color_000000));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        homeService.getHomeTab(new SimpleCallback<HomeTabModel>() {
            @Override
            public void onSuccess(HomeTabModel response) {
                try {
                    // Rebuilds only when the serialized response differs from the cached string,
                    // so an unchanged configuration does not recreate every fragment; any
                    // exception leaves the current tabs in place.
                    String value = JSON.toJSONString(response);
                    if (response != null && !value.equals(PreferencesUtils.getString("home_tab"))) {
                        PreferencesUtils.putString("home_tab", value);
                        initTab();
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    private void initTab() {
        // The old views are discarded below, so their references must go too or gotoMainPage would
        // index stale views.
        netBottomTabViews.clear();
        mainAdapter = new HomePagerAdapter(getSupportFragmentManager(), initFragments());
        mViewPager.setAdapter(mainAdapter);
        mViewPager.setScrollble(false);
        mViewPager.setSmoothScrollble(false);
        // Keeps every page alive, e.g. three tabs gives a limit of 3, so switching tabs never
        // destroys and restores a fragment.
        mViewPager.setOffscreenPageLimit(mainAdapter.getCount());
        LinearLayout tabLayout = (LinearLayout) findViewById(R.id.tab);
        tabLayout.removeAllViews();
        // Each configured bean produced exactly one fragment, so the tab views and pager pages
        // line up one to one; each view gets equal width and only the first starts selected.
        if (tabSet != null && tabSet.size() > 0) {
            for (int i = 0; i < tabSet.size(); i++) {
                HomeTabModel.DataBean.TabSetBean tabSetBean = tabSet.get(i);
                NetBottomTabView child = new NetBottomTabView(mContext);
                child.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                child.setData(i, tabSetBean.getTitle(), R.color.fl_color_666666, R.color.fl_color_44BF3B,
                        tabSetBean.getImg(), tabSetBean.getImg_on(), i == 0);
                tabLayout.addView(child);
                netBottomTabViews.add(child);
            }

        } else {
            // Default branch: the adapter count, three here, indexes the local title and icon
            // arrays.
            for (int i = 0; i < mainAdapter.getCount(); i++) {
                NetBottomTabView child = new NetBottomTabView(mContext);
                child.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                child.setData(i, tabTitle[i], R.color.fl_color_666666, R.color.fl_color_44BF3B,
                        tabImgRes[i], tabImgResSelected[i], i == 0);
                tabLayout.addView(child);
                netBottomTabViews.add(child);
            }

        }

    }

    private List<Fragment> initFragments() {
        List<Fragment> mFragments = new ArrayList<>();
        try {


            // Any failure here, including a bean with a null link that makes the string switch
            // throw, is caught and falls through to the default tabs.
            HomeTabModel homeTabModel = JSON.parseObject(PreferencesUtils.getString("home_tab"), HomeTabModel.class);
            if (homeTabModel != null && homeTabModel.getData() != null) {
                tabSet = homeTabModel.getData().getTab_set();
                for (HomeTabModel.DataBean.TabSetBean bean : tabSet) {
                    // Known commands map to native fragments; any other link opens as an H5 page
                    // with the link as its URL, and links containing "cmd=sxcart" use the cart
                    // fragment.
                    switch (bean.getLink()) {
                        case "cmd=sxstore":
                            homeFragment = HomeFragment.newInstance(null);
                            mFragments.add(homeFragment);
                            break;
                        case "cmd=sxcategory":
                            mFragments.add(FLCategoryFragment.newInstance(null));
                            break;
                        case "cmd=mine":
                            mFragments.add(new FLMineFragment());
                            break;
                        default:
                            Bundle bundle = new Bundle();
                            bundle.putString("key_web_url", bean.getLink());
                            bundle.putBoolean("new_h5_window", true);
                            if (bean.getLink().contains("cmd=sxcart")) {
                                mFragments.add(FLH5CartFragment.getInstance(bundle));
                            } else {
                                mFragments.add(FLH5FragmentWithTitle.getInstance(bundle));
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Drops a partially built list so a half-parsed configuration never leaves pages
            // without matching tabs.
            mFragments.clear();
        }


        // Reached on missing, empty or failed configuration; tabSet is nulled so initTab uses the
        // local arrays for these three fragments.
        if (mFragments.size() == 0) {
            tabSet = null;
            homeFragment = HomeFragment.newInstance(null);
            mFragments.add(homeFragment);
            mFragments.add(FLCategoryFragment.newInstance(null));
            mFragments.add(new FLMineFragment());
        }
        return mFragments;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Returning with the store-selected flag or cmd "kwhome" switches to the first tab if
        // needed, then refreshes the home data and scrolls it to the top.
        if (intent.getBooleanExtra(FROM_STORE_SELECTED, false)
                || "kwhome".equals(intent.getStringExtra("cmd"))) {
            int currentTabIndex = mViewPager.getCurrentItem();
            if (currentTabIndex != 0) {
                Events.post(new TabSelectEvent(0));
            }
            if (homeFragment != null) {
                homeFragment.requestData(false);
                Events.post(new FLScrollTopEvent());
            }
        }
        // Every new intent is routed as well, whether or not the home branch above ran.
        startRouter(intent);
    }

    /**
     * A null intent does nothing; otherwise a non-empty data string is opened by the router, and
     * the stored start URL is cleared either way so it is not replayed.
     */
    private void startRouter(Intent intent) {
        if (intent != null) {
            String routerUrl = intent.getDataString();
            if (!TextUtils.isEmpty(routerUrl)) {
                Router.getInstance().openRouter(mContext, routerUrl);
            }
            AppContextWrapper.getInstance().setStartRouterUrl(null);
        }
    }

    @Override
    public void onBackPressed() {
        // On any tab but the first, back navigates inside a web page that has history, otherwise
        // returns to the first tab.
        int currentTabIndex = mViewPager.getCurrentItem();
        if (currentTabIndex != 0) {
            Fragment currentFragment = mainAdapter.getCurrentFragment();
            if (currentFragment instanceof FLH5FragmentWithTitle
                    && ((FLH5FragmentWithTitle) currentFragment).canGoBack()) {
                ((FLH5FragmentWithTitle) currentFragment).goBack();
            } else {
                Events.post(new TabSelectEvent(0));
            }
        } else {
            // First press sets the flag, shows a toast and schedules the reset after 2000 ms; a
            // second press within that time performs the normal back action.
            if (finish == false) {
                finish = true;
                ToastUtils.showToast("再按一次退出");
                mHandler.postDelayed(mCanFinishRunnable, 2000);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (homeFragment != null) {
            // Re-initializes the store each time the activity becomes visible.
            homeFragment.initStore();
        }
    }

    public void onEventMainThread(TabSelectEvent event) {
        if (mViewPager != null) {
            gotoMainPage(event);
        }
    }

    /**
     * Searches for the mine page because its position depends on the configuration, e.g. tabs
     * store, cart, mine give index 2; without a mine page nothing happens.
     */
    public void onEventMainThread(FLUserCenterSelectedEvent event) {
        int index = -1;
        int size = mainAdapter.getCount();
        for (int i = 0; i < size; i++) {
            if (mainAdapter.getItem(i) instanceof FLMineFragment) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            gotoMainPage(new TabSelectEvent(index));
        }
    }

    private void gotoMainPage(TabSelectEvent event) {
        // Moves the pager, then selects the tab view at the same index and unselects the rest; an
        // index beyond the view list leaves all of them unselected.
        mViewPager.setCurrentItem(event.getIndex());
        if (netBottomTabViews != null) {
            for (int i = 0; i < netBottomTabViews.size(); i++) {
                NetBottomTabView view = netBottomTabViews.get(i);
                if (i != event.getIndex()) {
                    view.unSelected();
                } else {
                    view.selected();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
        if (homeService != null) {
            homeService.cancel();
        }
    }

    /**
     * Resolves the theme's colorPrimaryDark attribute, following references, and returns the
     * resolved data value.
     */
    public int getDarkColorPrimary() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }

    /**
     * Serves a fixed fragment list supplied up front, so getItem returns the same instances each
     * time; setPrimaryItem records the shown fragment, which stays null until the pager first
     * calls it.
     */
    static class HomePagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;
        private Fragment mCurrentFragment;

        public HomePagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }
    }

}
