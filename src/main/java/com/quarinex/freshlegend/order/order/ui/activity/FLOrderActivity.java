/*
 * Shows store orders as swipeable tabs, one list fragment per order type. initView reads the
 * starting tab from the "orderType" intent extra and checks the comma-separated type list. It
 * sends a signed-out user to the login route, builds fragments and titles in matching order, hands
 * them to the pager through createAdapter, and registers for events. The onEventMainThread
 * handlers refresh the visible fragment after login, payment, address, bag, receive-time and
 * cashier events, and a cancelled login closes the screen.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import usermanager.UserManager;
import event.TypedEvent;

import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.CashierSuccessEvent;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.order.order.ui.fragment.FLOrderAllListFragment;
import com.quarinex.freshlegend.order.order.ui.fragment.FLOrderExpiredFragment;
import com.quarinex.freshlegend.order.order.ui.fragment.FLOrderRecyclerListFragment;
import com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitEvaluteListFragment;
import com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitPayListFragment;
import com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitReceiveListFragment;
import com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitSendListFragment;
import com.quarinex.freshlegend.order.order.ui.fragment.FLTwoOrderListFragment;
import com.quarinex.freshlegend.ui.base.wrapper.common.BaseHeaderViewPagerActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.router.Router;

import order.event.AddressChangeEvent;
import order.event.PaymentEvent;
import order.event.ReceiveTimeEvent;
import order.event.ShoppingBagsEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FLOrderActivity extends BaseHeaderViewPagerActivity {

  /**
   * Intent extra key; the value is read with getStringExtra, so callers must pass a decimal string
   * such as "3" rather than an int extra.
   */
  private static final String ORDER_TYPE_KEY = "orderType";
  /**
   * Pager position to open at; it indexes the order of the types list, so "3" opens the fourth
   * tab.
   */
  private int orderTypeIndex = 0;// 查看那一个类型的列表
  private String orderTypes;// fragment对应的类型,arr的中的下标对应此fragments的下标
  private FragmentTabAdapter pagerAdapter;

  @Override
  public void initView(Bundle savedInstanceState) {
    if (getIntent() != null) {
      String strType = getIntent().getStringExtra(ORDER_TYPE_KEY);
      // A missing extra falls back to the first tab; a non-numeric string makes Integer.valueOf
      // throw NumberFormatException.
      orderTypeIndex = strType == null ? 0 : Integer.valueOf(strType);
    }
    orderTypes = "0,1,2,3,4,5,6";
    if (TextUtils.isEmpty(orderTypes)) {
      ToastUtils.showToast("参数错误");
      finish();
      return;
    }
    // Accepts two or more single digits joined by commas, such as "0,1": the group needs at least
    // one "digit," pair and the string must end in a digit, so "5", "10,2" and "0,1," all fail.
    Pattern p = Pattern.compile("^([0-9],)+\\d$");
    Matcher m = p.matcher(orderTypes);
    if (!m.matches()) {
      ToastUtils.showToast("参数错误");
      finish();
      return;
    }
    String[] types = orderTypes.split(",");
    if (types == null || types.length == 0) {
      ToastUtils.showToast("参数错误");
      finish();
      return;
    }

    // Opening the login route does not stop setup, so the tabs are built behind the login screen;
    // a later LoginEvent refreshes the list and a CancelLoginEvent closes this screen.
    if(!UserManager.getInstance().isLogin()) {
      Router.getInstance().openRoute(context, "login");
    }

    String[] titles = new String[types.length];
    List<Fragment> fragments = new ArrayList<>();
    // Each type digit picks a fragment and a title, appended in step so titles[i] labels the i-th
    // fragment; with "0,1,2,3,4,5,6" index 0 is all orders and index 6 the recycle bin. A digit
    // from 7 to 9 passes the pattern but matches no case, so it adds no fragment and leaves an
    // empty title at that index.
    for (int i = 0; i < types.length; i++) {
      String title = "";
      switch (Integer.valueOf(types[i])) {
        case 0:
          fragments.add(FLOrderAllListFragment.getInstance());
          title = "全部订单";
          break;
        case 1:
          fragments.add(FLOrderWaitPayListFragment.getInstance());
          title = "待支付";
          break;
        case 2:
          fragments.add(FLOrderWaitSendListFragment.getInstance());
          title = "待发/提货";
          break;
        case 3:
          fragments.add(FLOrderWaitReceiveListFragment.getInstance());
          title = "待收货";
          break;
        case 4:
          fragments.add(FLOrderWaitEvaluteListFragment.getInstance());
          title = "待评价";
          break;
        case 5:
          fragments.add(FLOrderExpiredFragment.getInstance());
          title = "过期订单";
          break;
        case 6:
          fragments.add(FLOrderRecyclerListFragment.getInstance());
          title = "回收站";
          break;
      }
      titles[i] = title;
    }

    // Assigned before super.initView runs, so createAdapter already has a value to return by the
    // time that call runs.
    pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
    super.initView(savedInstanceState);
    FreshLegendUtils.setupTitleBar(this, titleBar, "门店订单");

    tabLayout.setTabMode(0);
    tabLayout.setSelectedTabIndicatorHeight(0);
    titleBar.setDividerColor(getResources().getColor(com.quarinex.freshlegend.order.R.color.divider_line));
    // Registered only after the parameter checks pass and unregistered in onDestroy, so the
    // handlers below fire only for a screen that finished setup.
    EventBus.register(this);
    emptyView.setState(4);
    // Runs last, once the pager holds its adapter; orderTypeIndex counts positions in the types
    // list.
    viewPager.setCurrentItem(orderTypeIndex);
  }

  @Override
  public void onRetry() {

  }

  @Override
  protected FragmentStatePagerAdapter createAdapter() {
    return pagerAdapter;
  }

  @Override
  public EmptyViewLayout getEmptyViewLayout() {
    return null;
  }

  @Override
  protected View createHeaderView() {
    return null;
  }

  @Override
  public int getIndicatorColor() {
    return getResources().getColor(com.quarinex.freshlegend.order.R.color.fl_color_44BF3B);
  }

  @Override
  public int getTextSelectedColor() {
    return getResources().getColor(com.quarinex.freshlegend.order.R.color.fl_color_44BF3B);
  }

  @Override
  public int getTextUnSelectColor() {
    return getResources().getColor(com.quarinex.freshlegend.order.R.color.fl_color_333333);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.unregister(this);
  }

  /**
   * Only events of type 1 refresh, and only when the visible fragment is an
   * FLTwoOrderListFragment; other types are ignored.
   */
  public void onEventMainThread(TypedEvent event) {
    if (event != null && event.getType() == 1 && currentFragment instanceof FLTwoOrderListFragment) {
      ((FLTwoOrderListFragment) currentFragment).refreshData();
    }
  }

  public void onEventMainThread(LoginEvent event) {
    if (event != null && currentFragment instanceof FLTwoOrderListFragment) {
      ((FLTwoOrderListFragment) currentFragment).refreshData();
    }

  }

  /**
   * The user backed out of the login opened in initView, so the screen closes.
   */
  public void onEventMainThread(CancelLoginEvent event) {
    if (event != null) {
      finish();
    }
  }

  public void onEventMainThread(PaymentEvent event) {
    if (event != null) {
      ((FLTwoOrderListFragment) currentFragment).refreshData();
    }
  }

  public void onEventMainThread(AddressChangeEvent event) {
    if (event != null) {
      ((FLTwoOrderListFragment) currentFragment).refreshData();
    }
  }

  public void onEventMainThread(ShoppingBagsEvent event) {
    if (event != null) {
      ((FLTwoOrderListFragment) currentFragment).refreshData();
    }
  }

  public void onEventMainThread(ReceiveTimeEvent event) {
    if (event != null) {
      ((FLTwoOrderListFragment) currentFragment).refreshData();
    }
  }

  public void onEventMainThread(CashierSuccessEvent event) {
    if (event != null) {
      ((FLTwoOrderListFragment) currentFragment).refreshData();
    }
  }

}
