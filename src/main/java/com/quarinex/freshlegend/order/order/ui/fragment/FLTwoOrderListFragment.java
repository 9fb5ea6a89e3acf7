/*
 * Shows one tab of the user's orders in pages of ORDER_PAGE_SIZE and carries out the row commands
 * the adapter reports back. A subclass picks the tab through getType and, optionally, isExpired.
 * initView builds the HTTP client and the adapter, requestData turns the tab into query
 * parameters, and the base class receives each page through appendData or onLoadError. Each order
 * command follows the same path: a confirmation dialog, a call keyed by the order id, then on
 * success a toast and refreshData. Arrival notice uses its own callback and reloads nothing, and
 * onDestroy cancels the client's pending calls.
 */
package com.quarinex.freshlegend.order.order.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.model.FLOrderObjectBaseBean;
import com.quarinex.freshlegend.model.FLTwoOrderComandtBean;
import com.quarinex.freshlegend.model.FLTwoOrderListBaseBean;
import com.quarinex.freshlegend.model.callback.FLOrderCommonRespCallBack;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.FLTwoOrderListMode;
import com.quarinex.freshlegend.order.order.ui.model.response.FLArriveResponse;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonNoTitleFragment;
import com.quarinex.freshlegend.ui.dialog.FLEnableDialog;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.router.Router;

import java.util.HashMap;
import java.util.Map;

import adapters.BaseRecyclerAdapter;
import app.config.ConfigManager;
import app.order.adapter.TwoOrderListAdapter;
import order.api.OrderHttpClient;
import usermanager.UserManager;

/**
 * One tab of the order list: the user's orders of the tab's type (getType: 0 all, 1 to pay, 2 to
 * send / pick up, 3 to receive, 4 to evaluate, 5 recycle bin, -1 expired), 10 a page, and the
 * commands of a row: 104 confirm receipt, 108 delete (to the recycle bin), 107 restore, 111 delete
 * for good, 116 tell the store the user has arrived for pick-up (the adapter reports them as
 * onConfirmReceipt, onMoveToRecycleBin, onRestoreOrder, onPermDeleteOrder and onNotifyArrival).
 */
public abstract class FLTwoOrderListFragment extends RecyclerCommonNoTitleFragment<FLTwoOrderListMode>
        implements TwoOrderListAdapter.OrderActionListener {

    /**
     * Sent as pagesz on every list request. loadMoreData reuses requestData, so each page asks for
     * this many orders starting at the base class's pageIndex.
     */
    protected static final int ORDER_PAGE_SIZE = 10;

    /**
     * Both this field and orderClient are built in initView, so they are null before it runs;
     * refreshData and onDestroy check for that.
     */
    private TwoOrderListAdapter listAdapter;
    private OrderHttpClient orderClient;

    /**
     * The tab's type, see the class comment.
     */
    public abstract int getType();

    /**
     * True for the tab of expired orders (it loads all orders and keeps the expired ones).
     */
    public boolean isExpired() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        orderClient = new OrderHttpClient();
        listAdapter = new TwoOrderListAdapter(context, this);
        // The adapter gets the tab type, the same value that stateFilter and requestData read.
        listAdapter.setmState(getType());
        emptyView.setEmptyImageRes(R.drawable.fl_icon_transaction_empty);
        emptyView.setEmptyText("暂无相关订单");
    }

    @Override
    public BaseRecyclerAdapter<FLTwoOrderListMode> getRecyclerAdapter() {
        return listAdapter;
    }

    /**
     * The state filter of the order service: a bit mask of order states (bit 0 to pay, 1 to
     * send, 2 to receive, 3 to pick up, 4 to evaluate; 0x80FF all).
     */
    private String stateFilter() {
        // The expired tab is forced to 0, so it falls to the default and queries every state. Each
        // mask is 0x8000 plus the tab's bits: 1 gives 0x8001 = 32769 (to pay), 2 gives 0x800A =
        // 32778 (to send and to pick up), 3 gives 0x8004 = 32772, 4 gives 0x8010 = 32784. Type 0,
        // 5 and any other value give 0x80FF = 33023.
        switch (isExpired() ? 0 : getType()) {
            case 1:
                return "32769";
            case 2:
                return "32778";
            case 3:
                return "32772";
            case 4:
                return "32784";
            default:
                return "33023";
        }
    }

    @Override
    public void requestData(boolean refresh) {
        Map<String, String> params = new HashMap<>();
        // uid and skey are read from UserManager on each request, so a later call uses the current
        // login.
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("ip", "");
        params.put("version", "2");
        // The refresh flag is not read here. Which page is fetched depends only on pageIndex as
        // the base class left it.
        params.put("startidx", String.valueOf(pageIndex));
        params.put("pagesz", String.valueOf(ORDER_PAGE_SIZE));
        params.put("state", stateFilter());
        // Only the recycle-bin tab (type 5) sends visiblestate 2; every other tab sends 0. The
        // recycle bin still uses the all-states mask.
        params.put("visiblestate", getType() == 5 ? "2" : "0");
        orderClient.queryOrder(params, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLTwoOrderListMode>>>(this) {
            @Override
            public void onSuccess(FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLTwoOrderListMode>> result, boolean handled) {
                if (result.isSuccess()) {
                    // A success without a data object passes null, so appendData is still called
                    // and decides how to show a missing page.
                    appendData(result.getData() == null ? null : result.getData().getData());
                } else {
                    // When handled is set, no toast is shown here. onLoadError runs in both cases,
                    // so a failed page always ends the load.
                    if (!handled) {
                        ToastUtils.showToast(result.getErrmsg());
                    }
                    onLoadError();
                }
            }

            @Override
            public void onFail(KidException e) {
                // super.onFail runs the shared failure handling first, and onLoadError then ends
                // this load.
                super.onFail(e);
                onLoadError();
            }
        });
    }

    @Override
    public void loadMoreData() {
        requestData(false);
    }

    /**
     * Reloads the list from its first page (after payment, login, a command...).
     */
    public void refreshData() {
        // Skips the reload before initView or once the view is gone, for example when a command
        // finishes after the user has left the tab.
        if (getView() != null && listAdapter != null) {
            onRefresh();
        }
    }

    private Map<String, String> orderParams(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        // The order id is sent under both dealcode and bdealcode. All four commands that use this
        // map (sign, delete, restore, permanent delete) send the same pair.
        params.put("dealcode", orderId);
        params.put("bdealcode", orderId);
        return params;
    }

    /**
     * Runs a command after the user agreed in a dialog; success toasts and reloads the list.
     */
    private void confirmCommand(String message, String cancel, String ok, final Runnable command) {
        // Cancel only dismisses. The command runs only from the ok button, after the dialog is
        // dismissed. Every confirmation goes on the child fragment manager under the one tag
        // "order_command".
        FLEnableDialog.create(message, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                command.run();
            }
        }).show(getChildFragmentManager(), "order_command");
    }

    /**
     * Shared by the four order commands. Loading is shown on start and hidden on every outcome,
     * each result gets a toast, and a success is followed by a reload and then the optional after
     * step, which is null for all but receipt confirmation.
     */
    private FLOrderCommonRespCallBack<FLTwoOrderComandtBean<String>> commandCallback(final String doneText,
                                                                                    final Runnable after) {
        return new FLOrderCommonRespCallBack<FLTwoOrderComandtBean<String>>(this) {
            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLTwoOrderComandtBean<String> result, boolean handled) {
                hideLoadingProgress();
                if (result.isSuccess()) {
                    ToastUtils.showToast(doneText);
                    // refreshData runs before after, so the reload has already started when
                    // receipt confirmation opens the evaluate dialog.
                    refreshData();
                    if (after != null) {
                        after.run();
                    }
                } else if (!handled) {
                    ToastUtils.showToast(result.getErrmsg());
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();
                // The exception message is toasted as is, with no fallback text, unlike the
                // arrival call below.
                ToastUtils.showToast(e.getMessage());
            }
        };
    }

    /**
     * 104: confirm receipt, then offer to evaluate the order.
     */
    @Override
    public void onConfirmReceipt(final FLTwoOrderListMode order) {
        confirmCommand("请在收到商品后再点击确认收货", "未收到", "已收到", new Runnable() {
            @Override
            public void run() {
                // The steps run in this order: the user confirms, signOrder runs, and askEvaluate
                // is offered only after a successful response. A failed call never asks.
                orderClient.signOrder(orderParams(order.getOrderId()), commandCallback("确认收货成功", new Runnable() {
                    @Override
                    public void run() {
                        askEvaluate(order.getOrderId());
                    }
                }));
            }
        });
    }

    /**
     * Choosing 去评价 opens the nrevaluatingproducts route with the order id under dealcode; 不评价 only
     * closes the dialog.
     */
    private void askEvaluate(final String orderId) {
        FLEnableDialog.create("确认收货成功，是否对商品进行评价", "不评价", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "去评价", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("dealcode", orderId);
                Router.getInstance().openRoute(context, "nrevaluatingproducts", bundle);
            }
        }).show(getChildFragmentManager(), "order_evaluate");
    }

    /**
     * 108: move the order to the recycle bin.
     */
    @Override
    public void onMoveToRecycleBin(final String orderId) {
        confirmCommand("删除后，可在回收站找回", "取消", "确定", new Runnable() {
            @Override
            public void run() {
                orderClient.deleteOrder(orderParams(orderId), commandCallback("删除成功", null));
            }
        });
    }

    /**
     * 107: restore the order from the recycle bin.
     */
    @Override
    public void onRestoreOrder(final String orderId) {
        confirmCommand("订单会在订单列表中恢复", "取消", "确定", new Runnable() {
            @Override
            public void run() {
                orderClient.restoreOrder(orderParams(orderId), commandCallback("恢复成功", null));
            }
        });
    }

    /**
     * 111: delete the order for good.
     */
    @Override
    public void onPermDeleteOrder(final String orderId) {
        confirmCommand("永久删除后，将无法查看该订单或申请售后", "取消", "确定", new Runnable() {
            @Override
            public void run() {
                orderClient.permDeleteOrder(orderParams(orderId), commandCallback("永久删除成功", null));
            }
        });
    }

    /**
     * 116: the user has arrived at the pick-up site; the store's staff are told.
     */
    @Override
    public void onNotifyArrival(final String orderId) {
        confirmCommand("请确认您已到达指定的提货地点，确定后通知工作人员！", "取消", "确定", new Runnable() {
            @Override
            public void run() {
                // The arrival call builds its own parameter set: orderId instead of dealcode, the
                // platform number from ConfigManager, and the user's uid and skey.
                Map<String, String> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("_platform_num", ConfigManager.getInstance().getPlatformNum());
                params.put("uid", UserManager.getInstance().getUid());
                params.put("skey", UserManager.getInstance().getSkey());
                // Uses a plain RequestCallback rather than the fragment-bound one. So there is no
                // shared error handling here, and the list is not reloaded afterwards.
                orderClient.notifyStoreUser(params, new NetCallbacks.RequestCallback<FLArriveResponse>() {
                    @Override
                    public void onStart() {
                        showLoadingProgress();
                    }

                    @Override
                    public void onSuccess(FLArriveResponse response) {
                        hideLoadingProgress();
                        // There are three outcomes. A successful response shows the wait message,
                        // a failed response shows its own message, and a null response or an empty
                        // message shows 接口出错.
                        ToastUtils.showToast(response != null && response.success()
                                ? "已通知工作人员，请在指定地点稍等！"
                                : (response == null || TextUtils.isEmpty(response.getMessage()) ? "接口出错" : response.getMessage()));
                    }

                    @Override
                    public void onFail(KidException e) {
                        hideLoadingProgress();
                        ToastUtils.showToast(TextUtils.isEmpty(e.getMessage()) ? "接口出错" : e.getMessage());
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // orderClient is null if the fragment is destroyed before initView ran. Otherwise cancel
        // is called on it to stop the calls still pending.
        if (orderClient != null) {
            orderClient.cancel();
        }
    }
}
