/*
 * Wallet recharge screen that shows two recharge fragments in tabs under the user's current
 * balance. onCreateView binds the views, registers for events, reads the starting tab from the
 * "type" extra and links the ViewPager to the TabLayout. initData sends the account's uid and skey
 * to the wallet service and writes the returned balance into tvYue. A CashierSuccessEvent opens
 * the top-up success route and closes this screen. onDestroy undoes the ButterKnife binding and
 * the event registration made in onCreateView.
 */
package com.quarinex.freshlegend.ui.wallet;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.CashierSuccessEvent;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.wallet.fragment.FLActiveRechargeFragment;
import com.quarinex.freshlegend.ui.wallet.fragment.FLCommonRechargeFragment;
import com.quarinex.freshlegend.ui.wallet.model.FLWalletBalanceModel;
import com.quarinex.freshlegend.ui.wallet.service.FLWalletService;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包充值页面
 */
public class FLWalletRechargeActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_yue)
    TypeFaceTextView tvYue;
    private Unbinder unbinder;
    private ViewPagerTabAdapter viewPagerTabAdapter;
    /**
     * The two type values double as tab indexes: COMMON_TYPE selects tab 0 and ACTIVITY_TYPE
     * selects tab 1.
     */
    public static final int COMMON_TYPE = 0;//普通充值
    public static final int ACTIVITY_TYPE = 1;//活动充值
    /**
     * Intent extra key holding the starting tab type.
     */
    public static final String CMD_TYPE = "type";
    private int type;
    private FLWalletService mFLWalletService;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_wallet_recharge;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        Events.register(this);
        FLUIUtils.setDefaultTitle(this, titleBar, "钱包充值");
        // initData uses this service, so it must run after onCreateView or the query hits a null
        // field.
        mFLWalletService = new FLWalletService();
        Bundle bundle = getIntent().getExtras();
        // With no extras, or no "type" key, the screen falls back to COMMON_TYPE.
        if (bundle != null) {
            type = bundle.getInt(CMD_TYPE, COMMON_TYPE);

        } else {
            type = COMMON_TYPE;

        }

        // Fragments and titles are matched by index, so their order must agree with each other and
        // with the indexes used in setCurrentItem below.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FLCommonRechargeFragment());
        fragments.add(new FLActiveRechargeFragment());
        List<String> titles = new ArrayList<>();
        titles.add("常规充值");
        titles.add("活动充值");
        viewPagerTabAdapter = new ViewPagerTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPagerTabAdapter);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle values.
        tabLayout.setupWithViewPager(viewPager);
        // Only ACTIVITY_TYPE opens the second tab; any other value, such as 5, falls through to
        // tab 0.
        if (type == ACTIVITY_TYPE) {
            viewPager.setCurrentItem(1);

        } else {
            viewPager.setCurrentItem(0);

        }

    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("skey", AccountManager.getInstance().getAccount().getSkey());

        mFLWalletService.queryWalletBalance(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLWalletBalanceModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLWalletBalanceModel> response, boolean isPretreatmentError) {
                if (response.isSuccess()) {
                    // A successful response with null data is routed into onFail with the server
                    // message, so the loader is hidden and the message is shown as a toast.
                    if (response.getData() != null) {
                        hideLoadingProgress();
                        requestDataSucess(response.getData());
                    } else {
                        onFail(new KidException(response.getMsg()));
                    }

                }
            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                hideLoadingProgress();
                ToastUtils.showToast(ex.getMessage());
            }
        });
    }

    /**
     * 请求数据成功，刷新余额
     */
    private void requestDataSucess(FLWalletBalanceModel data) {
        // The balance is shown as returned, prefixed with a yuan sign: a balance of 12.5 displays
        // as "¥12.5".
        tvYue.setText("¥" + data.getBalance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        Events.unregister(this);
    }

    /**
     * Serves the fragment instances built in onCreateView; getItem returns the stored object at
     * that position rather than creating a new one.
     */
    public class ViewPagerTabAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        public ViewPagerTabAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> str) {
            super(fm);
            this.fragments = fragmentList;
            this.titles = str;

        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(position);
            return fragment;
        }

        public int getCount() {

            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles.get(position);
        }
    }

    /**
     * Receives CashierSuccessEvent while this activity is registered; finish removes the recharge
     * screen after opening the success page.
     */
    public void onEventMainThread(CashierSuccessEvent event) {
        //跳转到充值成功页面
        Router.getInstance().openRouter(mContext, "sxtopupsuccess");//充值成功页面
        finish();
    }
}
