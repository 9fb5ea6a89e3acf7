/*
 * Shows the store's orders as a tab pager, one FLTwoOrderListFragment per tab id read from
 * OrderHelper's comma-separated tab string. onCreateView checks that string and toasts and closes
 * on bad input. Otherwise it builds titles and fragments in matching order, then hands the adapter
 * to the base pager activity and opens the tab whose id equals the orderType intent extra. After
 * setup, the onEventMainThread handlers listen for login, evaluation, delete, cancel, recover and
 * cashier events and react by reloading the current fragment or closing.
 */
package com.quarinex.kidsoder.ui.order.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import com.google.android.material.tabs.TabLayout;
import android.text.TextUtils;
import android.view.View;

import com.quarinex.component.eventbus.CashierSuccessEvent;
import com.quarinex.component.eventbus.Events;
import com.quarinex.kidsoder.OrderHelper;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.ui.base.wrapper.common.BaseHeaderViewPagerActivity;
import com.quarinex.kidsoder.ui.order.event.FLCancleEvent;
import com.quarinex.kidsoder.ui.order.event.FLDeleteEvent;
import com.quarinex.kidsoder.ui.order.event.FLEvaluteSucessEvent;
import com.quarinex.kidsoder.ui.order.event.FLForeverDeleteEvent;
import com.quarinex.kidsoder.ui.order.event.FLLoginCancelEvent;
import com.quarinex.kidsoder.ui.order.event.FLLoginSuccessEvent;
import com.quarinex.kidsoder.ui.order.event.FLRecoverOrderEvent;
import com.quarinex.kidsoder.ui.order.fragment.FLTwoOrderListFragment;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.kidsoder.util.UIUtils;
import com.quarinex.kidsoder.view.empty.EmptyViewLayout;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FLOrderActivity extends BaseHeaderViewPagerActivity{
    /**
     * Raw tab string from OrderHelper, such as "0,1,2"; each single digit is one tab id.
     */
    private String orderTabs;
    /**
     * Built in onCreateView before super.onCreateView and returned by getAdapter; stays null when
     * onCreateView finishes early on bad tab input.
     */
    private BaseHeaderViewPagerActivity.ViewPagerTabAdapter mViewPagerTabAdapter;
    //全部订单
    public static final int ORDER_TYPE_ALL = 0;
    //未支付
    public static final int  ORDER_TYPE_PAY = 1;
    //待发货
    public static final int  ORDER_TYPE_SEND = 2;
    //待收货
    public static final int  ORDER_TYPE_GET = 3;
    //待评价
    public static final int ORDER_TYPE_COMMENT = 4;

    /**
     * Recycle-bin tab id, titled "回收站" in the switch below.
     */
    public static final int ORDER_TYPE_RECYCLER = 5;
    /**
     * Tab to open first; it is matched against the tab ids, not used as a pager index.
     */
    private int orderType = ORDER_TYPE_ALL;
    /**
     * Intent extra key; the value is read as a String and parsed, so callers must put a numeric
     * string, not an int.
     */
    private static final String ORDER_TYPE = "orderType";

    @Override
    protected View initHeaderView() {
        return null;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            String type = getIntent().getStringExtra(ORDER_TYPE);
            // A missing extra keeps ORDER_TYPE_ALL; "3" gives 3. A non-numeric string makes
            // Integer.valueOf throw NumberFormatException.
            orderType = (type == null ? ORDER_TYPE_ALL : Integer.valueOf(getIntent().getStringExtra(ORDER_TYPE)));
        }
        // A null or empty tab string ends setup here, so no adapter, event registration or pager
        // selection happens.
        if(TextUtils.isEmpty(orderTabs =  OrderHelper.getInstance().getOrderTabs())) {
            ToastUtils.showToast("参数错误");
            this.finish();
        }else{
            // Needs at least two single-digit ids separated by commas: "0,1,2" matches, but "1"
            // and "1,12" fail and close the screen.
            Pattern p = Pattern.compile("^([0-9],)+\\d$");
            Matcher m = p.matcher(orderTabs);
            if(!m.matches()){
                ToastUtils.showToast("参数错误");
                this.finish();
            }else {
                // Once the regex passes, the split always yields two or more one-character ids.
                String[] tabsId = orderTabs.split(",");
                if (tabsId == null || tabsId.length == 0) {
                    ToastUtils.showToast("参数错误");
                    this.finish();
                } else{
                    // The login route opens while the tabs are still built; the
                    // FLLoginSuccessEvent handler reloads the current list and FLLoginCancelEvent
                    // closes this screen.
                    if(!OrderHelper.getInstance().getAccountManager().isLogin()){
                        Router.getInstance().openRouter(mContext, OrderHelper.getInstance().getLoginCmd());
                    }
                    String[] titles = new String[tabsId.length];
                    List<Fragment>fragments = new ArrayList<>();
                    for(int i =0;i<tabsId.length;i++){
                        // Fragments and titles share the index i, so tab i shows the list for
                        // tabsId[i].
                        fragments.add(FLTwoOrderListFragment.getInstance(Integer.valueOf(tabsId[i])));
                        String tabString = "";
                        // Digits 6 to 9 pass the regex but match no case, so their tab title stays
                        // the empty string.
                        switch (Integer.valueOf(tabsId[i])){
                            case ORDER_TYPE_ALL:
                                tabString = "全部订单";
                                break;
                            case ORDER_TYPE_PAY:
                                tabString = "待支付";
                                break;
                            case ORDER_TYPE_SEND:
                                tabString = "待发/提货";
                                break;
                            case ORDER_TYPE_GET:
                                tabString = "待收货";
                                break;
                            case ORDER_TYPE_COMMENT:
                                tabString = "待评价";
                                break;
                            case ORDER_TYPE_RECYCLER:
                                tabString = "回收站";
                                break;
                        }
                        titles[i] = tabString;
                    }
                    // The adapter is assigned before super.onCreateView. titleBar, mTabLayout,
                    // mViewPager and mErrorLayout are used only after that call.
                    mViewPagerTabAdapter = new BaseHeaderViewPagerActivity.ViewPagerTabAdapter(getSupportFragmentManager(), fragments, titles);
                    super.onCreateView(savedInstanceState);
                    UIUtils.setDefaultTitle(this, titleBar,"门店订单");
                    mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    mTabLayout.setSelectedTabIndicatorHeight(0);
                    titleBar.setDividerViewColor(getResources().getColor(R.color.divider_line));
                    // Registration happens only on this successful path; onDestroy unregisters in
                    // every case.
                    Events.register(this);
                    mErrorLayout.setState(EmptyViewLayout.STATE_HIDE);
                    // orderType is looked up among the tab ids. With tabs "1,2" and orderType 1,
                    // the first tab (id 1) is shown. An id not in the config shows the first tab.
                    int orderTabIndex = Arrays.asList(tabsId).indexOf(String.valueOf(orderType));
                    mViewPager.setCurrentItem(orderTabIndex < 0 ? 0 : orderTabIndex);
                }
            }
        }
    }

    @Override
    protected FragmentStatePagerAdapter getAdapter() {
        return mViewPagerTabAdapter;
    }

    @Override
    public void initData() {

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
    public EmptyViewLayout getEmptyViewLayout() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
    }

    public void onEventMainThread(FLEvaluteSucessEvent evaluteSucessEvent) {
        if (evaluteSucessEvent != null) {
            // Only evaluation events of type 1 trigger a reload; any other type is ignored.
            if (evaluteSucessEvent.getType() != 1) {
                return;
            }
            // The reload runs only if the visible page is an FLTwoOrderListFragment.
            if (mCurrentFragment instanceof FLTwoOrderListFragment)
                ((FLTwoOrderListFragment) mCurrentFragment).requestData(true);
        }
    }

   /**
    * After login succeeds, the visible list reloads so it fetches orders as the logged-in account.
    */
   public void onEventMainThread(FLLoginSuccessEvent loginSuccessEvent){
        if(loginSuccessEvent != null){
            if(mCurrentFragment instanceof FLTwoOrderListFragment){
                ((FLTwoOrderListFragment) mCurrentFragment).requestData(true);
            }
        }
    }

    /**
     * Leaving login without signing in closes the order screen.
     */
    public void onEventMainThread(FLLoginCancelEvent cancelEvent){
        if(cancelEvent != null){
            finish();
        }
    }

    //删除成功后刷新
    public void onEventMainThread(FLDeleteEvent deleteEvent){
        // Each handler from here down reloads only the currently shown tab through
        // requestData(true); the other tabs are not refreshed.
        if (deleteEvent != null){
            ((FLTwoOrderListFragment) mCurrentFragment).requestData(true);
        }
    }
    //取消成功后刷新
    public void onEventMainThread(FLCancleEvent cancleEvent){
        if (cancleEvent != null){
            ((FLTwoOrderListFragment) mCurrentFragment).requestData(true);
        }
    }
    //彻底删除成功后刷新
    public void onEventMainThread(FLForeverDeleteEvent flForeverDeleteEvent){
        if (flForeverDeleteEvent != null){
            ((FLTwoOrderListFragment) mCurrentFragment).requestData(true);
        }
    }
    //恢复订单成功后刷新
    public void onEventMainThread(FLRecoverOrderEvent recoverOrderEvent){
        if (recoverOrderEvent != null){
            ((FLTwoOrderListFragment) mCurrentFragment).requestData(true);
        }
    }

    //收银成功
    public void onEventMainThread(CashierSuccessEvent cashierSuccessEvent){
        // After a cashier payment succeeds, the visible list reloads to show the updated order
        // state.
        if (cashierSuccessEvent != null){
            ((FLTwoOrderListFragment) mCurrentFragment).requestData(true);
        }
    }
}
