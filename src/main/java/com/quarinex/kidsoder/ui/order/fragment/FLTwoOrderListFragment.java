/*
 * Shows one tab of the order list, chosen by the "type" argument, and runs the per-order actions
 * that come from the list's adapter. requestData turns the tab into state and visiblestate
 * parameters, sends a paged query through FLOrderService and passes the rows to the base class.
 * The tab refreshes whenever it becomes visible while the user is logged in. Sign, delete,
 * permanent delete and recover each ask for confirmation in a dialog, call the service, and on
 * success post an event carrying this fragment's hash code. The fragment is registered on Events
 * between onCreate and onDestroy, and its handler reacts only to sign events that carry its own
 * hash.
 */
package com.quarinex.kidsoder.ui.order.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidsoder.OrderHelper;
import com.quarinex.kidsoder.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.kidsoder.ui.base.wrapper.common.RecyclerCommonNoTitleFragment;
import com.quarinex.kidsoder.ui.order.activity.FLOrderActivity;
import com.quarinex.kidsoder.ui.order.adapter.FLTwoOrderListAdapter;
import com.quarinex.kidsoder.ui.order.callback.FLOrderCommonRespCallBack;
import com.quarinex.kidsoder.ui.order.dialog.FLEnableCodePayDialog;
import com.quarinex.kidsoder.ui.order.event.FLDeleteEvent;
import com.quarinex.kidsoder.ui.order.event.FLForeverDeleteEvent;
import com.quarinex.kidsoder.ui.order.event.FLRecoverOrderEvent;
import com.quarinex.kidsoder.ui.order.event.FLSignOrderEvent;
import com.quarinex.kidsoder.ui.order.model.FLOrderObjectBaseBean;
import com.quarinex.kidsoder.ui.order.model.FLTwoOrderComandtBean;
import com.quarinex.kidsoder.ui.order.model.FLTwoOrderListBaseBean;
import com.quarinex.freshlegend.order.order.ui.model.FLTwoOrderListMode;
import com.quarinex.kidsoder.ui.order.service.FLOrderService;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;
import com.quarinex.router.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLTwoOrderListFragment extends RecyclerCommonNoTitleFragment<FLTwoOrderListMode> implements FLTwoOrderListAdapter.ICommands {
    /**
     * Sent as pagesz on every list query, so each request asks for 10 rows.
     */
    protected static final int ORDER_PAGE_SIZE = 10;
    private FLOrderService mFLOrderService;
    private FLTwoOrderListAdapter mFlOrderListAdapter;

    /**
     * The tab type read from the "type" argument; it picks the query filters and is also passed to
     * the adapter.
     */
    private int mStatus;

    /**
     * This factory stores the type in the arguments. onCreate reads getArguments() without a null
     * check, so an instance built with the plain constructor and no arguments would fail there.
     */
    public static FLTwoOrderListFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        FLTwoOrderListFragment fragment = new FLTwoOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatus = getArguments().getInt("type");
        // Registers for event-bus delivery so that onEventMainThread can receive sign events;
        // onDestroy unregisters, so the pair spans the fragment's lifetime.
        Events.register(this);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // The service and the adapter exist only from this point on; setUserVisibleHint checks the
        // service for null so it skips any refresh requested before then.
        mFLOrderService = new FLOrderService();
        emptyViewLayout.setEmptyImageRes(com.quarinex.kidsoder.R.drawable.fl_icon_transaction_empty);
        emptyViewLayout.setEmptyText("暂无相关订单");
        // Passes this fragment to the adapter as its ICommands, which signOrder, deleteOrder,
        // forerverDeleteOrder and recoverOrder below implement.
        mFlOrderListAdapter = new FLTwoOrderListAdapter(mContext, this);
        mFlOrderListAdapter.setmState(mStatus);
    }

    /**
     * A buffer reused for each response; it is cleared at the start of every success callback
     * before the new rows are added.
     */
    List<FLTwoOrderListMode> mylist = new ArrayList<>();

    @Override
    public void requestData(boolean isRefresh) {
        final Map<String, String> params = new HashMap<>();
        params.put("uid", OrderHelper.getInstance().getAccountManager().getUid());
        params.put("ip", "");
        params.put("version", "2");
        // currentPage comes from the base class. Because getFirstPageIndex returns 0, the first
        // request sends startidx 0 with pagesz 10.
        params.put("startidx", "" + currentPage);
        params.put("pagesz", "" + ORDER_PAGE_SIZE);
        // The recycler case sets nothing, so that tab puts state with a null value, which HashMap
        // accepts. Unknown types fall back to the same code as ORDER_TYPE_ALL.
        String ordertype = null;
        switch (mStatus) {
            case FLOrderActivity.ORDER_TYPE_ALL:
                ordertype = "33023";
                break;
            case FLOrderActivity.ORDER_TYPE_PAY:
                ordertype = "32769";
                break;
            case FLOrderActivity.ORDER_TYPE_SEND:
                ordertype = "32778";
                break;
            case FLOrderActivity.ORDER_TYPE_GET:
                ordertype = "32772";
                break;
            case FLOrderActivity.ORDER_TYPE_COMMENT:
                ordertype = "32784";
                break;
            case FLOrderActivity.ORDER_TYPE_RECYCLER:
                break;
            default:
                ordertype = "33023";
                break;
        }
        params.put("state", ordertype);
        // Only the recycler tab asks for visiblestate 2; every other tab, including unknown types,
        // sends 0.
        if (FLOrderActivity.ORDER_TYPE_RECYCLER == mStatus)
            params.put("visiblestate", "2");
        else
            params.put("visiblestate", "0");
        params.put("skey", OrderHelper.getInstance().getAccountManager().getSkey());
        // The callback shows the progress indicator on start and hides it on both failure and
        // success before handing the results to the base class.
        mFLOrderService.appQueryList(params, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLTwoOrderListMode>>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                hideLoadingProgress();
                onRequestDataFail();
            }

            @Override
            public void onSuccess(FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLTwoOrderListMode>> response, boolean isPretreatmentError) {
                hideLoadingProgress();
                mylist.clear();
                if (response.isSuccess()) {
                    // A successful response with no data or no inner list is passed on as null
                    // rather than as an empty list.
                    if (response.getData() == null || response.getData().getData() == null) {
                        onRequestDataSuccess(null);
                        return;
                    }
                    mylist.addAll(response.getData().getData());
                    onRequestDataSuccess(mylist);
                } else {
                    // A server-side failure is routed through onFail with the server's message, so
                    // it hides progress and calls onRequestDataFail the same way a transport error
                    // does.
                    onFail(new KidException(response.getErrmsg()));
                }
            }
        });
    }

    @Override
    public void requestDataLoadMore() {
        // Load-more reuses requestData, which never reads the isRefresh flag, so the requested
        // page depends only on currentPage.
        requestData(false);
    }

    @Override
    public RecyclerListAdapter<FLTwoOrderListMode> getRecyclerAdapter() {
        return mFlOrderListAdapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes each time the tab becomes visible, but only after onCreateView has built the
        // service and only while the account manager reports a login.
        if (isVisibleToUser && mFLOrderService != null && OrderHelper.getInstance().getAccountManager().isLogin()) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending service calls and unregisters from Events, undoing what onCreateView and
        // onCreate set up.
        if (mFLOrderService != null) {
            mFLOrderService.cancel();
        }
        Events.unregister(this);
    }

    @Override
    public int getFirstPageIndex() {
        return 0;
    }

    @Override
    public void signOrder(final FLTwoOrderListMode orderListMode) {
        // Only the second dialog button goes on to doSignOrder; the first button just dismisses.
        // Showing the dialog casts mContext to FLOrderActivity, so this fragment must be hosted by
        // that activity.
        FLEnableCodePayDialog.getInstance("请在收到商品后再点击确认收货", "未收到", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "已收到", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doSignOrder(orderListMode);
            }
        }).show(((FLOrderActivity) mContext).getSupportFragmentManager(), "104");
    }

    private void doSignOrder(final FLTwoOrderListMode orderListMode) {
        // Sends the same order id as both dealcode and bdealcode, along with the uid and skey from
        // the account manager.
        Map<String, String> map = new HashMap<>();
        map.put("uid", OrderHelper.getInstance().getAccountManager().getUid());
        map.put("dealcode", orderListMode.getOrderId());
        map.put("bdealcode", orderListMode.getOrderId());
        map.put("skey", OrderHelper.getInstance().getAccountManager().getSkey());
        mFLOrderService.signOrder(map, new FLOrderCommonRespCallBack<FLTwoOrderComandtBean<String>>(this) {
            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onFail(KidException ex) {
                hideLoadingProgress();
                ToastUtils.showToast(ex.getMessage());
            }

            @Override
            public void onSuccess(FLTwoOrderComandtBean<String> response, boolean isPretreatmentError) {
                // Success is judged by a non-empty dealcode in the reply, not by a success flag.
                // An empty dealcode goes to onFail, which hides progress and shows the server's
                // errmsg as a toast.
                if (TextUtils.isEmpty(response.getDealcode())) {
                    onFail(new KidException(response.getErrmsg()));
                    return;
                }
                hideLoadingProgress();
                // The event id is this fragment's hash, so onEventMainThread in this same instance
                // acts on it while other registered instances ignore it. The order details travel
                // with the event for the receiver.
                Events.post(new FLSignOrderEvent(getHashCode(), orderListMode.getStoreName(),
                        orderListMode.getOrderId(), orderListMode.getProductList(), orderListMode.getOrderTimeStr(), orderListMode.getStoreLogo()));
            }
        });
    }

    @Override
    public void deleteOrder(final String orderId) {
        // After confirmation, deletes the order by dealcode. On success it shows a toast and posts
        // FLDeleteEvent with this fragment's hash, but this method does not reload the list.
        FLEnableCodePayDialog.getInstance("删除后，可在回收站找回", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, String> map = new HashMap<>();
                map.put("uid", OrderHelper.getInstance().getAccountManager().getUid());
                map.put("dealcode", orderId);
                map.put("skey", OrderHelper.getInstance().getAccountManager().getSkey());
                // FLTwoOrderListFragment.this is required here because inside the click listener a
                // bare this would refer to the listener.
                mFLOrderService.deleteOrder(map, new FLOrderCommonRespCallBack<FLTwoOrderComandtBean<String>>(FLTwoOrderListFragment.this) {
                    @Override
                    public void onStart() {
                        showLoadingProgress();
                    }

                    @Override
                    public void onFail(KidException ex) {
                        hideLoadingProgress();
                        ToastUtils.showToast(ex.getMessage());
                    }

                    @Override
                    public void onSuccess(FLTwoOrderComandtBean<String> response, boolean isPretreatmentError) {
                        // As in doSignOrder, an empty dealcode counts as a failure and goes to
                        // onFail.
                        if (TextUtils.isEmpty(response.getDealcode())) {
                            onFail(new KidException(response.getErrmsg()));
                            return;
                        }
                        hideLoadingProgress();
                        ToastUtils.showToast("删除成功");
                        Events.post(new FLDeleteEvent(getHashCode()));
                    }
                });
            }
        }).show(((FLOrderActivity) mContext).getSupportFragmentManager(), "104");
    }

    @Override
    public void forerverDeleteOrder(final String orderId) {
        // Follows the same confirm-then-call flow as deleteOrder, but calls foreverDeleteOrder and
        // posts FLForeverDeleteEvent on success.
        FLEnableCodePayDialog.getInstance("永久删除后，将无法查看该订单或申请售后", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, String> map = new HashMap<>();
                map.put("uid", OrderHelper.getInstance().getAccountManager().getUid());
                map.put("dealcode", orderId);
                map.put("skey", OrderHelper.getInstance().getAccountManager().getSkey());
                mFLOrderService.foreverDeleteOrder(map, new FLOrderCommonRespCallBack<FLTwoOrderComandtBean<String>>(FLTwoOrderListFragment.this) {
                    @Override
                    public void onStart() {
                        showLoadingProgress();
                    }

                    @Override
                    public void onFail(KidException ex) {
                        hideLoadingProgress();
                        ToastUtils.showToast(ex.getMessage());
                    }

                    @Override
                    public void onSuccess(FLTwoOrderComandtBean<String> response, boolean isPretreatmentError) {
                        if (TextUtils.isEmpty(response.getDealcode())) {
                            onFail(new KidException(response.getErrmsg()));
                            return;
                        }
                        hideLoadingProgress();
                        ToastUtils.showToast("永久删除成功");
                        Events.post(new FLForeverDeleteEvent(getHashCode()));
                    }
                });
            }
        }).show(((FLOrderActivity) mContext).getSupportFragmentManager(), "104");
    }

    @Override
    public void recoverOrder(final String orderId) {
        // Follows the same flow again through recoverOrder, posting FLRecoverOrderEvent on
        // success. Like the other actions, it does not reload this list.
        FLEnableCodePayDialog.getInstance("订单会在订单列表中恢复", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, String> map = new HashMap<>();
                map.put("uid", OrderHelper.getInstance().getAccountManager().getUid());
                map.put("dealcode", orderId);
                map.put("skey", OrderHelper.getInstance().getAccountManager().getSkey());
                mFLOrderService.recoverOrder(map, new FLOrderCommonRespCallBack<FLTwoOrderComandtBean<String>>(FLTwoOrderListFragment.this) {
                    @Override
                    public void onStart() {
                        showLoadingProgress();
                    }

                    @Override
                    public void onFail(KidException ex) {
                        hideLoadingProgress();
                        ToastUtils.showToast(ex.getMessage());
                    }

                    @Override
                    public void onSuccess(FLTwoOrderComandtBean<String> response, boolean isPretreatmentError) {
                        if (TextUtils.isEmpty(response.getDealcode())) {
                            onFail(new KidException(response.getErrmsg()));
                            return;
                        }
                        hideLoadingProgress();
                        ToastUtils.showToast("恢复成功");
                        Events.post(new FLRecoverOrderEvent(getHashCode()));
                    }
                });
            }
        }).show(((FLOrderActivity) mContext).getSupportFragmentManager(), "104");
    }

    /**
     * The event-bus handler for sign results; the hash check drops any event posted by a different
     * fragment instance.
     */
    public void onEventMainThread(final FLSignOrderEvent signOrderEvent) {
        if (signOrderEvent == null || hashCode() != signOrderEvent.getEventid())
            return;
        // The first button opens the sxjudgelist route with the order id as dealcode; the second
        // button only dismisses.
        FLEnableCodePayDialog.getInstance("确认收货成功，是否对商品进行评价", "去评价", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("dealcode", signOrderEvent.getOrderId());
                Router.getInstance().openRouter(mContext, "sxjudgelist", bundle);
            }
        }, "不评价", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show(((FLOrderActivity) mContext).getSupportFragmentManager(), "104");
        // The list reloads right away, while the dialog is still showing, rather than after a
        // button is pressed.
        onRefresh();
    }

    /**
     * Inside the anonymous callbacks, a bare hashCode() would bind to the callback object itself.
     * This method lets them post the fragment's hash instead, which matches the check in
     * onEventMainThread.
     */
    public int getHashCode() {
        return this.hashCode();
    }
}
