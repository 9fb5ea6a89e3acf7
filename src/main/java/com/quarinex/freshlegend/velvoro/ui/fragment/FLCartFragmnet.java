/*
 * Shows the shopping cart list and its footer, and hands each user action to a
 * CartPromotionPresenter. Results come back through the CartView callbacks, which redraw the
 * screen: updateItems, showRequestResult, setCheckAll, setFootVisibility and exitEditMode. The
 * adapter is built once over the same items and goodsList lists this fragment owns, so those lists
 * are refilled in place and never reassigned. The editMode flag switches the footer between
 * checkout and delete mode, and the same two views, commitView and freightView, change meaning
 * with it. Lifecycle and visibility callbacks also report enter and exit events to Monitor.
 */
package com.quarinex.freshlegend.velvoro.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cart.contract.CartContract;
import velvoro.adapter.CartAdapter;
import app.cart.dialog.CartPromotionPresenter;

import com.quarinex.freshlegend.velvoro.R;
import com.quarinex.freshlegend.velvoro.ui.objbean.PlaceholderBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartSkuItem;
import com.quarinex.freshlegend.velvoro.ui.objbean.ItemBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.SubBean;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.dialog.FLEnableDialog;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

import usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLCartFragmnet extends BaseFragment<CartPromotionPresenter> implements RefreshLayout.OnRefreshListener,
        CartAdapter.CartActionListener, CartContract.CartView {

    /**
     * Filled in initView. Every method that touches the views assumes initView has already run.
     */
    RecyclerView recyclerView;

    protected RefreshLayout refreshLayout;// 刷新

    private TitleBarLayout titleBar;// 标题

    private EmptyViewLayout emptyView;// 错误信息

    private TextView totalPriceView;// 价格

    private TextView commitView;// 去结算

    private TextView totalLabel;// 合计

    private TextView freightView;// 运费

    private ImageView checkImage;// 全选图标

    private LinearLayout checkboxLayout;// 全选

    private LinearLayout footView;

    private CartAdapter adapter;
    /**
     * Rows the adapter renders: the presenter's adapter entries, then one PlaceholderBean, then
     * the goods. Positions passed to the delete callbacks index into this list.
     */
    private List<Object> items = new ArrayList<>();// 全部 adapter item
    /**
     * Goods only, shared with the adapter. It is rebuilt by updateItems alongside items.
     */
    List<ItemBean> goodsList = new ArrayList<>();// 全部goods
    /**
     * Set only through setCheckAll. The select-all click passes this value to presenter.selectAll.
     */
    boolean checkAll = false;// 是否全部选中
    /**
     * Also reset to false whenever the cart is reloaded from a lifecycle event, when it is shown
     * empty, and in exitEditMode.
     */
    boolean editMode = false;// true:编辑模式 false: 结算模式

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Runs only when the fragment is already resumed; otherwise onResume does the same work. A
        // logged-in user gets edit mode cleared and a reload; a logged-out user gets the empty
        // cart plus the login route.
        if (isResumed() && visible) {
            if (UserManager.getInstance().isLogin()) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(1);
                presenter.loadCart();
                editMode = false;
                setCheckoutMode();
            } else {
                showEmptyCart();
                Router.getInstance().build("login").navigate(context);
            }
        }
        // Monitor enter and exit are only recorded while resumed. When not resumed, the onResume
        // and onPause pairs record them instead.
        if (getUserVisibleHint() && isResumed()) {
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet",
                    "com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet", "setUserVisibleHint", false,
                    new Object[]{Boolean.valueOf(visible)}, new Class[]{boolean.class}, void.class, 0, "40000", "10001",
                    "001", new String[]{"param"}, new String[]{""}, new String[]{""});
        } else if (!getUserVisibleHint() && isResumed()) {
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet",
                    "com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet", "setUserVisibleHint", false,
                    new Object[]{Boolean.valueOf(visible)}, new Class[]{boolean.class}, void.class, 0, "40000", "10001",
                    "001", new String[]{"param"}, new String[]{""}, new String[]{""});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same reload as setUserVisibleHint, but a logged-out user only sees the empty cart and no
        // login page is opened.
        if (getUserVisibleHint()) {
            if (UserManager.getInstance().isLogin()) {
                editMode = false;
                setCheckoutMode();
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(1);
                presenter.loadCart();
            } else {
                showEmptyCart();
            }
        }
        // Paired with the exit recorded in onPause under the same not-hidden and visible
        // condition.
        if (!isHidden() && getUserVisibleHint()) {
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet",
                    "com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet", "onResume", false, new Object[0],
                    null, void.class, 0, "40000", "10001", "001", new String[]{"param"}, new String[]{""},
                    new String[]{""});
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // findView lookups must run before initAdapter and the click listeners below, which use
        // these fields.
        titleBar = (TitleBarLayout) findView(R.id.title_bar);
        emptyView = (EmptyViewLayout) findView(R.id.empty_view);
        totalPriceView = (TextView) findView(R.id.tv_total_price);
        commitView = (TextView) findView(R.id.cart_commit);
        checkboxLayout = (LinearLayout) findView(R.id.lin_checkbox);
        totalLabel = (TextView) findView(R.id.heji);
        freightView = (TextView) findView(R.id.yunfei);
        checkImage = (ImageView) findView(R.id.img_check);
        refreshLayout = (RefreshLayout) findView(R.id.refresh);
        footView = (LinearLayout) findView(R.id.foot_view);
        recyclerView = (RecyclerView) findView(R.id.cart_recyclerview);
        // Title colours come from the shared freshlegend R class, not this module's R.
        titleBar.setTitleColor(getResources().getColor(com.quarinex.freshlegend.R.color.fl_color_333333));
        titleBar.setBackgroundColor(getResources().getColor(com.quarinex.freshlegend.R.color.fl_color_ffffff));
        titleBar.setDividerColor(getResources().getColor(com.quarinex.freshlegend.R.color.divider_line));
        titleBar.setTitle("购物车");
        // Without arguments the type is 0, and the back arrow and initial load below are skipped.
        int type = getArguments() != null ? getArguments().getInt("type") : 0;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initAdapter();
        freightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // freightView only acts in edit mode, where setDeleteMode labels it as clearing
                // the cart. After confirmation it shows progress and calls presenter.refreshCart.
                if (editMode) {
                    FLEnableDialog.create(getString(R.string.cart_clear), "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoadingProgress();
                            presenter.refreshCart();
                            dialog.dismiss();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show(getFragmentManager(), null);
                }
            }
        });
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the button deletes the selected goods after confirmation, or shows
                // a toast when nothing is selected. In checkout mode it goes straight to order
                // confirmation.
                if (editMode) {
                    if (presenter.isHaveSelectGoods()) {
                        FLEnableDialog.create(getString(R.string.cart_del), "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoadingProgress();
                                presenter.clearCdGoods();
                                dialog.dismiss();
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show(getFragmentManager(), null);
                    } else {
                        showToast(getString(R.string.cart_clear_empty));
                    }
                } else {
                    presenter.goToOrderConfirm();
                }
            }
        });

        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches pass the current checkAll to the presenter. The visible state
                // changes only when setCheckAll is called back.
                showLoadingProgress();
                if (checkAll) {
                    presenter.selectAll(checkAll);
                } else {
                    presenter.selectAll(checkAll);
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
        // Type 1 adds a back button that finishes the host activity and starts loading right away.
        // It does not check login first.
        if (type == 1) {
            // An empty back-arrow URL falls back to the bundled arrow icon.
            String backArrow = FreshLegendUtils.getBackArrow();
            if (TextUtils.isEmpty(backArrow)) {
                titleBar.setLeftImageResource(com.quarinex.freshlegend.R.mipmap.fl_icon_title_arrow);
            } else {
                titleBar.setLeftImageUrl(backArrow);
            }

            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(1);
            presenter.loadCart();
        }
    }

    @Override
    public CartPromotionPresenter getPresenter() {
        // A new presenter is built on each call, bound to the current context.
        return new CartPromotionPresenter(getContext());
    }

    @Override
    public void updateItems(List<Object> adapterItem, List<ItemBean> items, boolean needAllRefresh) {
        // Every load path ends here or in showRequestResult, which both clear the progress dialog
        // and the refresh spinner started earlier.
        hideLoadingProgress();
        refreshLayout.setRefreshing(false);
        // The cart counts as empty only when both lists are empty. Adapter entries alone still
        // produce a list.
        if (adapterItem.size() == 0 && items.size() == 0) {
            showEmptyCart();
        } else {
            emptyView.setVisibility(View.GONE);
            // 初始化数据源
            this.items.clear();
            this.goodsList.clear();
            this.goodsList.addAll(items);
            this.items.addAll(adapterItem);
            this.items.add(new PlaceholderBean());
            this.items.addAll(items);
            // Re-sends the current edit flag to the presenter after each rebuild.
            presenter.setTitleEdit(editMode);
            adapter.setState(false);
            adapter.notifyDataSetChanged();
            totalPriceView.setText(presenter.getTotalPrice());
            // Refreshes the selected count in the commit label without calling setCheckoutMode or
            // setDeleteMode again.
            if (editMode) {
                commitView.setText("删除" + presenter.getSelectNumStr());
            } else {
                commitView.setText("去结算" + presenter.getSelectNumStr());
            }

        }
    }

    @Override
    public void showRequestResult(int code, String message) {
        hideLoadingProgress();
        refreshLayout.setRefreshing(false);
        // Codes 1 and -1 show the retry view plus a toast. Code 2 toasts and redraws the list,
        // code 1024 shows the empty cart and opens login, and 0 only toasts. Any other code just
        // clears the progress indicators.
        switch (code) {
            case 0:
                ToastUtils.showToast(message);
                break;
            case 1:
                showNetworkError();
                ToastUtils.showToast(message);
                return;
            case 2:
                ToastUtils.showToast(message);
                adapter.notifyDataSetChanged();
                break;
            case -1:
                showNetworkError();
                ToastUtils.showToast(message);
                return;
            case 1024:
                showEmptyCart();
                Router.getInstance().build("login").navigate(context);
                break;
        }

    }

    @Override
    public void refreshItem(int position) {
        // The position is an adapter position, so it indexes the same list as items.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setCheckAll(boolean checkAll) {
        // Stores the flag the select-all click sends back to the presenter, and swaps the footer
        // check icon.
        this.checkAll = checkAll;
        if (checkAll) {
            checkImage.setImageResource(R.mipmap.xz_lv);
        } else {
            checkImage.setImageResource(R.mipmap.xzk);
        }
    }

    @Override
    public void setFootVisibility(boolean visibility) {
        // The footer holds the select-all, total and commit controls, so hiding it removes every
        // bulk action.
        if (visibility) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 空购物车展示
     */
    public void showEmptyCart() {
        // Leaves edit mode first so the footer is back in checkout form. Then it sizes the
        // empty-view button to 205 by 44 dp with a 15 dp top margin, converted to pixels for this
        // screen.
        editMode = false;
        setCheckoutMode();
        emptyView.setVisibility(View.VISIBLE);
        //自定义按钮的布局
        LinearLayout.LayoutParams emptyButtonLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 205.0F), DensityUtil.dp2px(context, 44.0F));
        emptyButtonLayoutParams.setMargins(0, DensityUtil.dp2px(context, 15.0F), 0, 0);
        emptyView.setButtonLayoutParams(emptyButtonLayoutParams);
        emptyView.setEmptyImageRes(R.mipmap.wsp);
        emptyView.setButtonTextColor(getResources().getColor(R.color.cmbkb_white));
        emptyView.setButtonTextSize(16);
        emptyView.setEmptyButtonText(getResources().getString(R.string.quguangguang));
        emptyView.setButtonBackground(getResources().
                getDrawable(R.drawable.tv_back_ground_green));
        emptyView.setEmptyText(getResources().getString(R.string.empty_cart));
        // In this state the reload listener below takes the user home instead of reloading.
        emptyView.setState(2);
        emptyView.setOnReloadListener(new EmptyViewLayout.OnReloadListener() {
            @Override
            public void onReload(int type) {
                goHome();
            }
        });

    }

    /**
     * 加载失败展示，点击重新加载
     */
    public void showNetworkError() {
        emptyView.setVisibility(View.VISIBLE);
        // Replaces any previous reload listener, so the button now retries presenter.loadCart.
        emptyView.setState(3);
        emptyView.setOnReloadListener(new EmptyViewLayout.OnReloadListener() {
            @Override
            public void onReload(int type) {
                presenter.loadCart();
            }
        });
    }

    /**
     * 初始化适配器
     */
    public void initAdapter() {
        // Guarded so the adapter is only created and attached once. It keeps references to items,
        // goodsList and this listener.
        if (adapter == null) {
            adapter = new CartAdapter(getContext(), R.layout.item_cart_fragment, items, goodsList, this);
            adapter.setClearLoseGoodsResourceId(R.layout.item_clear_lose_goods);
            adapter.setFootResourceId(R.layout.item_cart_foot);
            adapter.setHeaderResourceId(R.layout.item_cart_header);
            adapter.setMiddleResourceId(R.layout.item_cart_total);
            adapter.setTitleResourceId(R.layout.item_cart_title);
            adapter.setLoseResourceId(R.layout.item_cart_lose_fragment);
            adapter.setGiftResourceId(R.layout.item_cart_gift);
            adapter.setCbindResourceId(R.layout.item_cart_cbind);
            recyclerView.setAdapter(adapter);
        }

    }


    @Override
    public void onLoseGoodsCollapsed() {
        // 将列表滚动至跟底部
        recyclerView.scrollToPosition(items.size());
    }

    @Override
    public void onLoseGoodsExpanded() {
        // Scrolls with animation toward the end of the expanded invalid-goods section.
        recyclerView.smoothScrollToPosition(adapter.getItemCount());
    }

    @Override
    public void onItemClick(Object obj) {
        // The tapped row object goes to the presenter unchanged, and the presenter decides which
        // promotion dialog to show.
        presenter.showPromotionDialog(obj);
    }

    /**
     * true 编辑模式 false 结算模式
     *
     * @param isOpen
     */
    @Override
    public void onEditToggle(boolean isOpen) {
        // Updates the local flag, the presenter's flag and the footer labels before redrawing, so
        // rows bind with the new mode.
        editMode = isOpen;
        presenter.setTitleEdit(isOpen);
        if (!isOpen) {
            setCheckoutMode();
        } else {
            setDeleteMode();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectChange(String id, String entityId, boolean isSelected) {
        // Progress stays visible until the presenter answers through updateItems or
        // showRequestResult.
        showLoadingProgress();
        presenter.changeCouponState(id, entityId, isSelected);
    }

    @Override
    public void onCheckEntity(String entityId, boolean checked) {
        showLoadingProgress();
        presenter.selectEntity(entityId, checked);
    }

    @Override
    public void onNumChange(String id, String entityId, final boolean flag) {
        showLoadingProgress();
        // Despite the callback's name, this forwards to the presenter's gift-state change.
        presenter.changeGiftState(id, entityId, flag);
    }

    /**
     * 清空失效商品
     */
    @Override
    public void onClearLoseGoods() {
        // Asks for confirmation before the presenter removes the invalid goods. Cancel only closes
        // the dialog.
        FLEnableDialog.create(getString(R.string.cart_clear_lose), "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingProgress();
                presenter.clearLoseGoods();
                dialog.dismiss();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show(getFragmentManager(), null);
    }

    /**
     * cart 单个删除商品
     *
     * @param position
     */
    @Override
    public void onDeleteItem(final int position) {
        FLEnableDialog.create(getString(R.string.cart_del), "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row is removed from items and the adapter right away, before the presenter
                // reports back. goodsList keeps the item until the next updateItems refills both
                // lists. The position must point at an ItemBean row, or the cast throws.
                dialog.dismiss();
                showLoadingProgress();
                ItemBean item = (ItemBean) items.get(position);
                presenter.removeItem(item.getSerialId(), item.getEntityId());
                items.remove(position);
                adapter.notifyItemRemoved(position);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show(getFragmentManager(), null);
    }

    @Override
    public void confirmDelete(String message, final int position) {
        // Same removal as onDeleteItem, with the dialog text supplied by the presenter.
        FLEnableDialog.create(message, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoadingProgress();
                ItemBean item = (ItemBean) items.get(position);
                presenter.removeItem(item.getSerialId(), item.getEntityId());
                items.remove(position);
                adapter.notifyItemRemoved(position);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show(getFragmentManager(), null);
    }

    @Override
    public void onGiftSelect(String id) {
        // A null SubBean for the id ends the call with no request.
        SubBean subBean = presenter.getSubBean(id);
        if (subBean == null) {
            return;
        }
        Map<String, Double> num = new HashMap<>();
        // For example, with A (selected, tempNum 2), B (selected, id matching) and C (unselected),
        // B is deselected and C skipped. That leaves num as A's serial id mapped to 2.
        for (CartSkuItem skuItem : subBean.getGList()) {
            if (id.equals(skuItem.getId())) {
                skuItem.setSelect(0);
            }
            if (skuItem.getSelect() == 1) {
                num.put(skuItem.getSerialId(), skuItem.getTempNum());
            }
        }
        // The promotion type is sent as its string form, along with only the still-selected gifts.
        presenter.onConfirm(subBean.getId(), String.valueOf(subBean.getPmType()), num);
    }

    /**
     * 设置结算模式
     */
    public void setCheckoutMode() {
        // The count comes from the presenter, so it reflects the presenter's last known selection.
        commitView.setText("去结算" + presenter.getSelectNumStr());
        totalLabel.setText("合计:");
        totalPriceView.setVisibility(View.VISIBLE);
        freightView.setText("(不含运费)");
        freightView.setTextSize(12);
        freightView.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 设置删除模式
     */
    public void setDeleteMode() {
        // The same footer views are reused here: the total label reads select all, the price is
        // hidden, and freightView becomes the clear-cart action.
        commitView.setText("删除" + presenter.getSelectNumStr());
        totalLabel.setText("全选");
        totalPriceView.setVisibility(View.GONE);
        freightView.setText("清空购物车");
        freightView.setTextSize(14);
        freightView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    /**
     * 跳转home
     */
    public void goHome() {
        // The isselectmain flag travels with the home route, which is opened from the empty-cart
        // button.
        Router.getInstance().build("kwhome").withBoolean("isselectmain", true).navigate(getContext());
    }

    /**
     * 退出编辑模式
     */
    @Override
    public void exitEditMode() {
        // Leaving edit mode reloads the whole cart rather than redrawing the current rows.
        editMode = false;
        setCheckoutMode();
        presenter.loadCart();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads without showing the empty view's state 1, unlike the
        // lifecycle-triggered loads.
        presenter.loadCart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible records a Monitor enter, and becoming hidden records an exit. This
        // happens whether or not the fragment is resumed.
        if (!hidden) {
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet",
                    "com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet", "onHiddenChanged", false,
                    new Object[]{Boolean.valueOf(hidden)}, new Class[]{boolean.class}, void.class, 0, "40000", "10001",
                    "001", new String[]{"param"}, new String[]{""}, new String[]{""});
        } else {
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet",
                    "com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet", "onHiddenChanged", false,
                    new Object[]{Boolean.valueOf(hidden)}, new Class[]{boolean.class}, void.class, 0, "40000", "10001",
                    "001", new String[]{"param"}, new String[]{""}, new String[]{""});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only records an exit when onResume would have recorded an enter, keeping the two paired.
        if (!isHidden() && getUserVisibleHint()) {
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet",
                    "com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet", "onPause", false, new Object[0],
                    null, void.class, 0, "40000", "10001", "001", new String[]{"param"}, new String[]{""},
                    new String[]{""});
        }
    }
}
