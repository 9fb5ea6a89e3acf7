/*
 * Coupon picker for an order, with an available tab and an unavailable tab. initView reads the
 * coupon codes and the already selected coupons from the intent extras and builds the two
 * FLCouponFragment pages and their adapter. The base class's scroll callback then calls
 * loadCoupons. The server reply is flattened into mixed lists of coupon beans and a "品类券" header
 * string, and coupons that were already selected are marked checked. The lists are then handed to
 * the fragments and the tab titles are recounted. A LoginEvent reloads the coupons, and a
 * CancelLoginEvent closes the screen.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.fragment.FLCouponFragment;
import com.quarinex.freshlegend.order.order.ui.model.CSelectedBean;
import com.quarinex.freshlegend.order.order.ui.model.FLCouponModel;
import com.quarinex.freshlegend.order.order.ui.model.GodmodCouponsBean;
import com.quarinex.freshlegend.order.order.ui.model.response.FLCouponListResponse;
import com.quarinex.freshlegend.ui.base.wrapper.common.BaseHeaderViewPagerActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.router.Router;

import order.api.OrderHttpClient;
import usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择优惠券
 */
public class FLCouponActivity extends BaseHeaderViewPagerActivity {
    // 可用优惠券
    public static final int TYPE_AVAILABLE = 1;
    // 不可用优惠券
    public static final int TYPE_UNAVAILABLE = 2;
    /**
     * Read from the "couponcodelist" extra and sent unchanged as the request parameter of the same
     * name; it stays null if the intent has no extras.
     */
    private String couponCodeList;
    /**
     * Coupons chosen earlier; entries whose code matches an available coupon get checked when the
     * list loads.
     */
    private FLCouponModel couponModel;
    private OrderHttpClient couponRequest;
    /**
     * Receives the shared tabTitles array, which updateTabTitles rewrites in place before
     * notifying this adapter.
     */
    private FragmentTabAdapter pagerAdapter;
    private FLCouponFragment availableFragment;
    private FLCouponFragment unavailableFragment;
    // 可用
    private List<Object> availableCoupons = new ArrayList<>();
    /**
     * True only when availableCoupons holds a "品类券" header row, which updateTabTitles must leave
     * out of the count.
     */
    private boolean hasAvailableNormalCoupons = false;
    // 不可用
    private List<Object> unavailableCoupons = new ArrayList<>();
    /**
     * Same role as hasAvailableNormalCoupons, for the header row in unavailableCoupons.
     */
    private boolean hasUnavailableNormalCoupons = false;
    private String[] tabTitles = new String[]{"可用券", "不可用券"};

    @Override
    protected FragmentStatePagerAdapter createAdapter() {
        // Returns null until initView has built pagerAdapter.
        return pagerAdapter;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.register(this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            couponCodeList = bundle.getString("couponcodelist");
            couponModel = (FLCouponModel) bundle.getSerializable("key_coupon_model");
        }
        availableFragment = FLCouponFragment.newInstance(TYPE_AVAILABLE);
        unavailableFragment = FLCouponFragment.newInstance(TYPE_UNAVAILABLE);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(availableFragment);
        fragments.add(unavailableFragment);
        // The fragments and adapter are set up before super.initView, because createAdapter only
        // hands out pagerAdapter once this line has run.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, tabTitles);
        super.initView(savedInstanceState);
        FreshLegendUtils.setupTitleBar(this, titleBar, "选择优惠券");
        titleBar.setDividerColor(getResources().getColor(R.color.divider_line));
        emptyView.setState(4);
        couponRequest = new OrderHttpClient();
    }

    @Override
    public void onScrollEnabledChanged(boolean enabled) {
        // Ignores the flag and always reloads; the LoginEvent handler also comes through here to
        // refetch after a login.
        loadCoupons();
    }

    private void loadCoupons() {
        // Identity comes from UserManager on every call, so a reload after login sends the new uid
        // and skey.
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());
        map.put("couponcodelist", couponCodeList);
        couponRequest.confirmMultiCouponsByCode(map, new NetCallbacks.RequestCallback<FLCouponListResponse>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFail(KidException kidException) {
                // Failure empties both tabs and passes null to the fragments, so the titles drop
                // back to their bare form without counts.
                availableCoupons.clear();
                unavailableCoupons.clear();
                availableFragment.setCouponList(null);
                unavailableFragment.setCouponList(null);
                updateTabTitles();
            }

            @Override
            public void onSuccess(FLCouponListResponse resp) {
                hideLoadingProgress();
                if (resp != null) {
                    if (resp.success()) {
                        // Results are built in local lists and only copied into the fields once
                        // marking is done, so the fragments never see a half-built list.
                        List<Object> ac = new ArrayList<>();
                        List<Object> uc = new ArrayList<>();
                        //可用
                        if (resp.getData() != null && resp.getData().getAvailableCoupons() != null) {
                            // Order within the available tab: godmod coupons first, then the
                            // header string, then the normal coupons.
                            if (resp.getData().getAvailableCoupons().getGodmodCoupons() != null) {
                                ac.addAll(resp.getData().getAvailableCoupons().getGodmodCoupons());
                            }
                            if (resp.getData().getAvailableCoupons().getNormalCoupons() != null) {
                                if (resp.getData().getAvailableCoupons().getNormalCoupons().size() > 0) {
                                    hasAvailableNormalCoupons = true;
                                    // Header row for the category coupons. For example, 2 godmod
                                    // and 3 normal coupons give a list of 6 entries with the flag
                                    // set, so the tab reads 可用券(5).
                                    ac.add("品类券");
                                    ac.addAll(resp.getData().getAvailableCoupons().getNormalCoupons());
                                } else {
                                    hasAvailableNormalCoupons = false;
                                }
                            } else {
                                // If the data or the available group is null, this flag keeps its
                                // old value; updateTabTitles does not read it then, because the
                                // list is empty.
                                hasAvailableNormalCoupons = false;
                            }
                        }

                        //不可用
                        if (resp.getData() != null && resp.getData().getUnavailableCoupons() != null) {
                            // Only the unavailable tab takes freight coupons, and they come first,
                            // ahead of the godmod and normal coupons.
                            if (resp.getData().getUnavailableCoupons().getFreightCoupons() != null) {
                                uc.addAll(resp.getData().getUnavailableCoupons().getFreightCoupons());
                            }

                            if (resp.getData().getUnavailableCoupons().getGodmodCoupons() != null) {
                                uc.addAll(resp.getData().getUnavailableCoupons().getGodmodCoupons());
                            }

                            if (resp.getData().getUnavailableCoupons().getNormalCoupons() != null) {
                                if (resp.getData().getUnavailableCoupons().getNormalCoupons().size() > 0) {
                                    hasUnavailableNormalCoupons = true;
                                    uc.add("品类券");
                                    uc.addAll(resp.getData().getUnavailableCoupons().getNormalCoupons());
                                } else {
                                    hasUnavailableNormalCoupons = false;
                                }
                            } else {
                                hasUnavailableNormalCoupons = false;
                            }
                        }

                        // 已选中的优惠券标记为选中
                        for (int i = 0; i < ac.size(); i++) {
                            // Compares each list entry against every selected code; the header
                            // string fails the instanceof check and is skipped.
                            if (couponModel != null && couponModel.getmCouponList() != null) {
                                for (CSelectedBean cSelectedBean : couponModel.getmCouponList()) {
                                    if (ac.get(i) instanceof GodmodCouponsBean && TextUtils.equals(cSelectedBean.getCode(), ((GodmodCouponsBean) ac.get(i)).getCode())) {
                                        // A match of couponType 1 stores its index in the current
                                        // fragment. That index is also valid in availableCoupons,
                                        // because ac is copied into it in the same order.
                                        if (((GodmodCouponsBean) ac.get(i)).getCouponType() == 1) {
                                            ((FLCouponFragment) currentFragment).setmLastSelectGodCoupon(i);
                                        }
                                        ((GodmodCouponsBean) ac.get(i)).setChecked(true);
                                    }
                                }
                            }
                        }

                        // 没有选中的券时全部可选
                        boolean isCanSelectGodmod = true;
                        // These are the same bean objects that were added to ac, so the checked
                        // flags set above show up here. If any is checked, none are set selectable
                        // here and the beans keep their own canSelect value.
                        if (resp.getData() != null && resp.getData().getAvailableCoupons() != null && resp.getData().getAvailableCoupons().getGodmodCoupons() != null) {
                            for (GodmodCouponsBean godmodCouponsBean : resp.getData().getAvailableCoupons().getGodmodCoupons()) {
                                if (godmodCouponsBean.isChecked()) {
                                    isCanSelectGodmod = false;
                                }
                            }
                            if (isCanSelectGodmod) {
                                for (GodmodCouponsBean godmodCouponsBean : resp.getData().getAvailableCoupons().getGodmodCoupons()) {
                                    godmodCouponsBean.setCanSelect(true);
                                }
                            }
                        }

                        // 没有选中的品类券时全部可选
                        boolean isCanSelectNormal = true;
                        // Applies the same rule to the normal coupons, independently of the godmod
                        // group.
                        if (resp.getData() != null && resp.getData().getAvailableCoupons() != null && resp.getData().getAvailableCoupons().getNormalCoupons() != null) {
                            for(GodmodCouponsBean godmodCouponsBean : resp.getData().getAvailableCoupons().getNormalCoupons()){
                                if(godmodCouponsBean.isChecked()){
                                    isCanSelectNormal = false;
                                }
                            }
                            if(isCanSelectNormal){
                                for(GodmodCouponsBean godmodCouponsBean : resp.getData().getAvailableCoupons().getNormalCoupons()){
                                    godmodCouponsBean.setCanSelect(true);
                                }
                            }
                        }

                        // Copied into the field lists, which are what the fragments show and
                        // updateTabTitles counts.
                        availableCoupons.clear();
                        availableCoupons.addAll(ac);
                        unavailableCoupons.clear();
                        unavailableCoupons.addAll(uc);
                        // The fragments always receive these two field lists, which are cleared
                        // and refilled on each load.
                        availableFragment.setCouponList(availableCoupons);
                        unavailableFragment.setCouponList(unavailableCoupons);
                        updateTabTitles();

                    } else {
                        // On a re-login reply, the screen routes to login and leaves the lists
                        // untouched; the LoginEvent that follows triggers the reload.
                        if (resp.reLogin()) {
                            Router.getInstance().build("login").navigate(mContext);
                        } else {
                            // Any other server failure takes the onFail path with the server's
                            // errmsg, which empties both tabs.
                            onFail(new KidException(resp.getErrmsg()));
                        }
                    }
                } else {
                    // A null response is treated like a failed request.
                    onFail(new KidException("获取优惠券失败"));
                }
            }

        });
    }

    @Override
    public int getIndicatorColor() {
        return getResources().getColor(R.color.fl_color_44BF3B);
    }

    @Override
    public int getTextSelectedColor() {
        return getResources().getColor(R.color.fl_color_44BF3B);
    }

    @Override
    public int getTextUnSelectColor() {
        return getResources().getColor(R.color.fl_color_333333);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request so its callbacks do not touch fragments after the screen is
        // destroyed.
        if (couponRequest != null) {
            couponRequest.cancel();
        }
        // Balances the register call in initView.
        EventBus.unregister(this);
    }

    public void onEventMainThread(CancelLoginEvent event) {
        if (null != event) {
            finish();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // The couponRequest check skips the reload if initView has not yet finished.
        if (null != event && null != couponRequest) {
            onScrollEnabledChanged(false);
        }
    }

    @Override
    protected boolean isScrollable() {
        // Turns off paging between the two tabs by swipe.
        return false;
    }

    /**
     * 更新tab标题
     */
    private void updateTabTitles() {
        // A count excludes the header row when present. For example, 4 entries including the
        // header display as 可用券(3); an empty list shows the plain title.
        if (availableCoupons.size() > 0) {
            if (hasAvailableNormalCoupons) {
                tabTitles[0] = "可用券(" + (availableCoupons.size() - 1) + ")";
            } else {
                tabTitles[0] = "可用券(" + availableCoupons.size() + ")";
            }
        } else {
            tabTitles[0] = "可用券";
        }
        if (unavailableCoupons.size() > 0) {
            if (hasUnavailableNormalCoupons) {
                tabTitles[1] = "不可用券(" + (unavailableCoupons.size() - 1) + ")";
            } else {
                tabTitles[1] = "不可用券(" + unavailableCoupons.size() + ")";
            }
        } else {
            tabTitles[1] = "不可用券";
        }
        // Notifies the adapter so that the tab strip picks up the rewritten titles.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected View createHeaderView() {
        // No header view and no custom empty layout are supplied for this screen.
        return null;
    }

    @Override
    public EmptyViewLayout getEmptyViewLayout() {
        return null;
    }
}
