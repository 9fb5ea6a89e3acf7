/*
 * Shows orders as pages of a ViewPager, one TakeGoodsChildFragment per FLTwoOrderListMode returned
 * by the presenter. Every load goes through loadData, which resets the empty view and calls
 * loadOrders with a fixed parameter map; the presenter answers through showOrderList or showError.
 * Loads start from initView, the title bar action, swipe refresh, the empty view's reload, a
 * LoginEvent, and becoming visible while resumed and logged in. The presenter field is assigned
 * only in getPresenter, so that call must come before the first loadData.
 */
package com.quarinex.freshlegend.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.freshlegend.home.R;
import com.quarinex.freshlegend.home.model.FLTwoOrderListMode;
import com.quarinex.freshlegend.home.presenter.TwoOrderListPresenter;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.view.refresh.VpSwipeRefreshLayout;
import com.quarinex.freshlegend.view.title.BaseTitleAction;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import usermanager.UserManager;
import ui.adapter.TabPagerAdapter;

// 提货页面
public class TakeGoodsFragment extends BaseFragment implements TakeGoodsContract.TakeGoodsView {

    /**
     * Its reload listener starts as loadData, but showEmptyState replaces it with openHomePage and
     * nothing sets it back, so after any empty or failed result the reload action navigates
     * instead of reloading.
     */
    protected EmptyViewLayout emptyView;
    /**
     * Kept disabled from initView until the first showOrderList or showError enables it, so a
     * swipe cannot start a second request while the first is pending.
     */
    protected VpSwipeRefreshLayout order;
    private LinearLayout contentLayout;
    private TitleBarLayout titleBar;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so pages change only by clearing and
     * refilling this list before notifyDataSetChanged; assigning a new list here would leave the
     * adapter on the old one.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TextView tagDescView;
    private TakeGoodsContract.TakeGoodsPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_take_goods;
    }

    @Override
    public TakeGoodsContract.TakeGoodsPresenter getPresenter() {
        // Builds a fresh presenter on every call, and the field keeps only the most recent one,
        // which is the one loadData uses.
        presenter = new TwoOrderListPresenter();
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy bracket the whole fragment lifetime,
        // so LoginEvent reaches it even while its view is not visible.
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBarLayout) findView(R.id.title_bar);
        titleBar.addAction(new BaseTitleAction(R.drawable.refresh_btn_icon) {
            @Override
            public void onActionClick(View v) {
                loadData();
            }
        });
        viewPager = (ViewPager) findView(R.id.tg_vp);
        tagDescView = (TextView) findView(R.id.tv_tag_desc);

        order = (VpSwipeRefreshLayout) findView(R.id.refresh);
        contentLayout = (LinearLayout) findView(R.id.content_layout);
        emptyView = (EmptyViewLayout) findView(R.id.empty_view);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches RESUMED;
        // neighbouring child fragments are held at STARTED.
        adapter = new TabPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        viewPager.setAdapter(adapter);
        order.setEnabled(false);
        order.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        titleBar.setTitleColor(getResources().getColor(com.quarinex.freshlegend.R.color.fl_color_333333));
        titleBar.setBackgroundColor(getResources().getColor(com.quarinex.freshlegend.R.color.fl_color_ffffff));
        titleBar.setDividerColor(getResources().getColor(com.quarinex.freshlegend.R.color.divider_line));
        titleBar.setTitle("提货");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so selecting the first of three pages gives 0 and shows
                // "1/3".
                tagDescView.setText((position + 1) + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        emptyView.setOnReloadListener(new EmptyViewLayout.OnReloadListener() {
            @Override
            public void onReload(int type) {
                loadData();
            }
        });
        // Puts the empty view into the same state 1 that loadData sets, then starts the first
        // request as soon as the view is built.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setState(1);
        loadData();
    }

    /**
     * Reads uid and skey from UserManager at call time, so a load after login sends the new
     * session values.
     */
    private void loadData() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setState(1);
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("ip", "");
        map.put("state", "9");
        map.put("skey", UserManager.getInstance().getSkey());
        // startidx and pagesz are constants, so every call asks for the same first page and
        // nothing here requests later ones.
        map.put("startidx", "0");
        map.put("pagesz", "20");
        presenter.loadOrders(map);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the fragment is both resumed and becoming visible; a logged-in user gets
        // a reload, and anyone else sees the empty state and is routed to login.
        if (isResumed() && isVisibleToUser) {
            if (UserManager.getInstance().isLogin()) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(1);
                loadData();
            } else {
                showEmptyState();
                Router.getInstance().build("login").navigate(context);
            }

        }
    }

    /**
     * Called by EventBus on the main thread after login and reloads regardless of whether this
     * page is currently shown.
     */
    public void onEventMainThread(LoginEvent event) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setState(1);
        loadData();
    }

    /**
     * Sizes the button at 205 by 44 dp with a 15 dp top margin, each converted to pixels for the
     * screen density. It shows state 2 and redirects the reload action to the home page.
     */
    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 205f), DensityUtil.dp2px(context, 44f));
        layoutParams.setMargins(0, DensityUtil.dp2px(context, 15f), 0, 0);
        emptyView.setEmptyImageRes(R.drawable.fl_bg_store_no_data);
        emptyView.setButtonLayoutParams(layoutParams);
        emptyView.setButtonTextColor(getResources().getColor(R.color.cmbkb_white));
        emptyView.setButtonTextSize(16f);
        emptyView.setEmptyButtonText("去逛逛");
        emptyView.setButtonBackground(getResources().getDrawable(R.drawable.fl_take_goods_green_bg));
        emptyView.setEmptyText("暂无数据~");
        emptyView.setState(2);
        emptyView.setOnReloadListener(new EmptyViewLayout.OnReloadListener() {
            @Override
            public void onReload(int type) {
                openHomePage();
            }
        });
    }

    public void openHomePage() {
        // Opens the "kwhome" route with isselectmain set to true.
        Router.getInstance().build("kwhome").withBoolean("isselectmain", true).navigate(getContext());
    }

    @Override
    public void showOrderList(List<FLTwoOrderListMode> list) {
        // A null list and an empty list both fall through to the empty state.
        if (list != null && list.size() > 0) {
            fragments.clear();
            for (FLTwoOrderListMode mode : list) {
                fragments.add(TakeGoodsChildFragment.newInstance(mode));
            }
            // Reads adapter.getCount() before notifyDataSetChanged runs, then returns the pager to
            // the first page.
            tagDescView.setText(1 + "/" + adapter.getCount());
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);
            emptyView.setState(4);
        } else {
            showEmptyState();
        }
        // Runs after both branches, so any response, with or without orders, re-enables
        // pull-to-refresh and stops its spinner.
        order.setEnabled(true);
        order.setRefreshing(false);
    }

    @Override
    public void showError(String message) {
        // An error ends in the same empty state and reload redirection as an empty result.
        showEmptyState();
        order.setEnabled(true);
        order.setRefreshing(false);
    }

    @Override
    public void hideLoading() {

    }


}
