/*
 * Wallet recharge screen with two tabs, common recharge and activity recharge, in a ViewPager
 * linked to a TabLayout, plus a balance strip filled by a request in initData. The KEY_TYPE extra
 * picks the starting tab: TYPE_ACTIVE opens tab 1, and any other value or missing extras open tab
 * 0. Selecting a page and receiving a LoginEvent both call loadData on the tab fragments. The
 * balance comes from ActiveRechargeApi using the user's uid and skey. EventBus events close the
 * screen on cashier success, after routing to "sxtopupsuccess", or when login is cancelled.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.CashierSuccessEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.R2;
import com.quarinex.freshlegend.wallet.wallet.fragment.FLActiveRechargeFragment;
import com.quarinex.freshlegend.wallet.wallet.fragment.FLCommonRechargeFragment;
import com.quarinex.freshlegend.wallet.wallet.model.FLWalletBalanceModel;
import com.quarinex.router.Router;

import walletapi.ActiveRechargeApi;

import usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLWalletRechargeActivity extends BaseActivity {

    /**
     * Intent extra read in initView. TYPE_COMMON and TYPE_ACTIVE select tab index 0 and 1.
     */
    public static final String KEY_TYPE = "type";
    public static final String TYPE_COMMON = "0";
    public static final String TYPE_ACTIVE = "1";

    @BindView(R2.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R2.id.view_pager)
    ViewPager viewPager;
    @BindView(R2.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R2.id.tv_yue)
    TypeFaceTextView tvYue;
    @BindView(R2.id.ll_yue)
    LinearLayout llYue;

    private Unbinder unbinder;
    private String type;
    /**
     * Created in initView and used in initData, so initData depends on initView having run first.
     */
    private ActiveRechargeApi presenter;
    private RechargePagerAdapter pagerAdapter;
    /**
     * Set in onPageSelected to the adapter's entry for the selected position.
     */
    private Fragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_wallet_recharge;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        EventBus.register(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "钱包充值");

        presenter = new ActiveRechargeApi();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Extras that lack the key also give TYPE_COMMON.
            type = bundle.getString(KEY_TYPE, TYPE_COMMON);
        } else {
            type = TYPE_COMMON;
        }

        // The order here fixes the tab indexes, 0 for common and 1 for activity. The titles below
        // must follow the same order because getPageTitle indexes titles by the same position.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FLCommonRechargeFragment());
        fragments.add(new FLActiveRechargeFragment());


        List<String> titles  = new ArrayList<>();
        titles.add("常规充值");
        titles.add("活动充值");

        pagerAdapter = new RechargePagerAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The listener is attached before setCurrentItem, so an initial jump to tab 1 can reach
        // onPageSelected. Whether that loads data depends on the isAdded and isVisible checks in
        // setFragmentVisible.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getItem returns the list entry, and instantiateItem overwrites that entry with
                // the instance the fragment manager uses. Once the page has been instantiated,
                // this is therefore the live fragment.
                currentFragment = pagerAdapter.getItem(position);
                setFragmentVisible(position,currentFragment);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if(TextUtils.equals(type, TYPE_ACTIVE)) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private void setFragmentVisible(int position,Fragment currentFragment) {
        // Fragments that are not attached or not visible are skipped, so a page selected before
        // its view exists gets no loadData call.
        if (currentFragment != null && currentFragment.isAdded() && currentFragment.isVisible()) {
            if (currentFragment instanceof FLActiveRechargeFragment){
                ((FLActiveRechargeFragment)currentFragment).loadData(false);
            }
            // Only the common tab resets the balance strip to fl_color_ffffff here. The
            // fl_color_f7f7f7 colour is set only through setBalanceBackground(false).
            if (currentFragment instanceof FLCommonRechargeFragment){
                ((FLCommonRechargeFragment)currentFragment).loadData(false);
                llYue.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fl_color_ffffff));
            }
        }
    }

    @Override
    public void initData() {
        Map<String,String> map = new HashMap<>();
        // The request map carries the current user's uid and skey from UserManager.
        map.put("uid",UserManager.getInstance().getUid());
        map.put("skey",UserManager.getInstance().getSkey());
        presenter.getWalletBalance(map, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLWalletBalanceModel>>(this) {


            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLWalletBalanceModel> data, boolean b) {
                // A response whose isSuccess is false falls through silently: no toast and no
                // balance update.
                if (data.isSuccess()) {
                    if (data.getData() != null) {
                        showBalance(data.getData());
                    } else {
                        // A successful response with null data is sent to onFail with the server's
                        // message, so the user sees that message as a toast.
                        onFail(new KidException(data.getMsg()));
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                // The toast follows whatever handling the base callback does in super.onFail.
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    private void showBalance(FLWalletBalanceModel model) {
        // The null check covers a response that arrives after unbind has cleared tvYue in
        // onDestroy.
        if (tvYue != null){
            // The balance is appended exactly as returned; for example, "12.50" shows as "¥12.50".
            tvYue.setText("¥" + model.getBalance());
        }
    }

    /**
     * Works directly on the list passed in from initView rather than a copy, so the instances
     * written in instantiateItem are the ones that getItem later returns to the activity.
     */
    public class RechargePagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> pages;
        private List<String> titles;

        public RechargePagerAdapter(FragmentManager fm,List<Fragment> pages,List<String> titles) {
            super(fm);
            this.pages = pages;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The superclass may hand back a fragment restored from saved state instead of the one
            // from getItem. Writing it back keeps pages pointing at the attached instance, so
            // loadData calls reach it.
            pages.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.unregister(this);
    }

    public void setBalanceBackground(boolean isWhite) {
        if (isWhite){
            llYue.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fl_color_ffffff));
        }else{
            llYue.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fl_color_f7f7f7));
        }
    }
    /**
     * Routes to the top-up success screen first, then closes this one.
     */
    public void onEventMainThread(CashierSuccessEvent cashierSuccessEvent) {
        Router.getInstance().navigate(mContext,"sxtopupsuccess");
        finish();
    }

    public void onEventMainThread(CancelLoginEvent cancelLoginEvent) {
        finish();
    }

    /**
     * After a login, every tab with a matching type is reloaded with loadData(true). Unlike page
     * selection, there is no attached or visible check, so tabs that are not currently shown are
     * reloaded too.
     */
    public void onEventMainThread(LoginEvent event) {
        if(event==null)return;
        if(pagerAdapter != null){
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (pagerAdapter.getItem(i) instanceof FLActiveRechargeFragment){
                    ((FLActiveRechargeFragment)pagerAdapter.getItem(i)).loadData(true);
                }
                if (pagerAdapter.getItem(i) instanceof FLCommonRechargeFragment){
                    ((FLCommonRechargeFragment)pagerAdapter.getItem(i)).loadData(true);
                }
            }
        }
    }

}
