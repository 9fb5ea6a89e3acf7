/*
 * Shows a paged list of refund-apply entries, each an order with its products, and lets the user
 * pick goods from one entry to start a refund application. requestData checks login, then queries
 * the refund service with page index and size and passes the result to the base fragment's success
 * or failure handling. A login success event or the fragment becoming visible refreshes the list,
 * and a login cancel event closes the activity. Tapping a row's refund action calls
 * onRefundClickLisener, which opens a bottom popup of that order's products that still have an
 * available amount. Confirming with at least one product checked routes to the apply screen with
 * store name, order time, order number and the chosen goods.
 */
package com.quarinex.freshlegend.ui.refunds.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.model.FLOrderObjectBaseBean;
import com.quarinex.freshlegend.model.FLTwoOrderListBaseBean;
import com.quarinex.freshlegend.model.callback.FLOrderCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonNoTitleFragment;
import com.quarinex.freshlegend.ui.login.event.FLLoginCancelEvent;
import com.quarinex.freshlegend.ui.login.event.FLLoginSuccessEvent;
import com.quarinex.freshlegend.ui.refunds.adapter.FLRefundApplyAdapter;
import com.quarinex.freshlegend.ui.refunds.adapter.FLRefundGoodsSelectAdapter;
import com.quarinex.freshlegend.ui.refunds.model.FLRefundApplyModel;
import com.quarinex.freshlegend.ui.refunds.service.FLRefundsService;
import com.quarinex.freshlegend.util.DisplayUtil;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.kidsoder.ui.order.model.ProductListBean;
import com.quarinex.router.Router;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FLRefundApplyListFragment extends RecyclerCommonNoTitleFragment<FLRefundApplyModel> implements FLRefundApplyAdapter.RefundClicklisener {

    /**
     * Sent as pagesz on every query; startidx comes from the base class's currentPage.
     */
    protected final static int ORDER_PAGE_SIZE = 20;
    protected FLRefundsService flRefundsService;
    private FLRefundApplyAdapter mFLrefundApplyAdapter;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // The service is created here and set to null in onDestroy, which is why
        // setUserVisibleHint checks it before refreshing.
        flRefundsService = new FLRefundsService();
        // Registering lets the onEventMainThread handlers below receive login events until
        // onDestroy unregisters.
        Events.register(this);

        emptyViewLayout.setEmptyText("您还没有相关的订单信息");
        emptyViewLayout.setEmptyImageRes(R.mipmap.fl_icon_refund_empty);
        emptyViewLayout.setButtonBackground(getResources().getDrawable(R.drawable.fl_btn_00baf7_selector));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 45f));
        // setMargins takes raw pixels, while the button height above is converted from 45dp.
        layoutParams.setMargins(30, 54, 30, 0);
        emptyViewLayout.setButtonLayoutParams(layoutParams);
        emptyViewLayout.setEmptyButtonText("去首页逛逛");
        emptyViewLayout.setButtonTextColor(getResources().getColor(R.color.fl_color_ffffff));
        emptyViewLayout.setButtonTextSize(15f);
        // The fragment passes itself as the adapter's click listener so that row refund taps reach
        // onRefundClickLisener.
        mFLrefundApplyAdapter = new FLRefundApplyAdapter(mContext, this);

    }

    @Override
    public void onReload(int currentState) {
        // The empty-view button does not reload this list; it opens the main route with
        // fromStoreSelected set to true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromStoreSelected", true);
        Router.getInstance().openRouter(mContext, "main", bundle);
    }

    @Override
    public void requestData(boolean isRefresh) {
        // When logged out no request is made: the login route opens, and the list is later
        // refreshed by FLLoginSuccessEvent or closed by FLLoginCancelEvent.
        if (!AccountManager.getInstance().isLogin()) {
            Router.getInstance().openRouter(mContext, "login");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("uid", AccountManager.getInstance().getUid());
            params.put("skey", AccountManager.getInstance().getSkey());
            params.put("state", "0");
            // currentPage is kept by the base fragment; since getFirstPageIndex returns 0, the
            // first request sends startidx 0 and pagesz 20.
            params.put("startidx", currentPage + "");
            params.put("pagesz", ORDER_PAGE_SIZE + "");

            flRefundsService.orderRefundQuery(params, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLRefundApplyModel>>>(this) {

                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onSuccess(FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLRefundApplyModel>> response, boolean isPretreatmentError) {
                    // Three outcomes: a missing response or data is passed on as a success with a
                    // null list, a non-success flag becomes a failure carrying the server's
                    // errmsg, and otherwise the inner list goes to onRequestDataSuccess.
                    if (response != null && response.getData() != null) {
                        if (response.isSuccess()) {
                            onRequestDataSuccess(response.getData().getData());
                        } else {
                            onFail(new KidException(response.getErrmsg()));
                        }
                    } else {
                        onRequestDataSuccess(null);
                    }
                }

                @Override
                public void onFail(KidException ex) {
                    // The base callback's failure handling runs first, then the exception message
                    // is shown as a toast.
                    super.onFail(ex);
                    ToastUtils.showToast(ex.getMessage());
                }
            });
        }
    }

    @Override
    public void requestDataLoadMore() {
        // Load-more goes through the same request; which page is fetched depends only on
        // currentPage, since requestData does not read its flag.
        requestData(false);
    }


    @Override
    public int getFirstPageIndex() {
        return 0;
    }

    @Override
    public RecyclerListAdapter<FLRefundApplyModel> getRecyclerAdapter() {
        return mFLrefundApplyAdapter;
    }

    @Override
    public void onRefundClickLisener(int position) {
        showRefundGoods(position);
    }

    private void showRefundGoods(final int position) {
        // A new popup is built on every tap; being outside-touchable and focusable, together with
        // the background drawable set below, lets an outside touch or the back key dismiss it.
        final PopupWindow pop = new PopupWindow();
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        final View view = LayoutInflater.from(mContext).inflate(R.layout.fl_popupwindow_refundgoods_list, null);
        pop.setContentView(view);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
        // content.
        pop.setWidth(-1);
        pop.setHeight(-2);
        pop.setBackgroundDrawable(new BitmapDrawable());
        ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        // The new list copies product references, so resetting check flags changes the order's own
        // ProductListBean objects, while removals below affect only this copy.
        final List<ProductListBean> goodsList = new ArrayList<>();
        goodsList.addAll(mFLrefundApplyAdapter.getItem(position).getProductList());
        // Every product starts unchecked, so choices made in an earlier popup for the same order
        // are not kept.
        for (int j = 0; j < goodsList.size(); j++) {
            goodsList.get(j).setIscheck(false);
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_content);
        final FLRefundGoodsSelectAdapter refundGoodsSelectAdapter = new FLRefundGoodsSelectAdapter(mContext);
        Iterator<ProductListBean> iterator = goodsList.iterator();
        while (iterator.hasNext()) {
            // Products with an available amount of 0 are dropped; for example availabilities 2, 0
            // and 1 leave two selectable rows.
            if (iterator.next().getAvailableProductAmount() == 0) {
                iterator.remove();
            }
        }
        refundGoodsSelectAdapter.setDataList(goodsList);
        listView.setAdapter(refundGoodsSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row flips its check flag and then redraws the list.
                if (goodsList.get(position).ischeck()) {
                    goodsList.get(position).setIscheck(false);
                } else {
                    goodsList.get(position).setIscheck(true);
                }
                refundGoodsSelectAdapter.notifyDataSetChanged();

            }
        });
        TypeFaceTextView tvEnsure = (TypeFaceTextView) view.findViewById(R.id.tv_ensure);
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checked products are collected; with none checked the tap does nothing and
                // the popup stays open.
                final List<ProductListBean> selectGoodsList = new ArrayList<>();
                selectGoodsList.addAll(goodsList);
                Iterator<ProductListBean> selectGoods = selectGoodsList.iterator();
                while (selectGoods.hasNext()) {
                    if (!selectGoods.next().ischeck()) {
                        selectGoods.remove();
                    }
                }
                if (selectGoodsList.size() > 0) {
                    pop.dismiss();
                    Bundle bundle = new Bundle();
                    // position here is the order row passed to showRefundGoods; the item
                    // listener's own position parameter only applies inside onItemClick.
                    bundle.putString("key_store_name", mFLrefundApplyAdapter.getDataList().get(position).getStoreName());
                    bundle.putString("key_order_time", mFLrefundApplyAdapter.getDataList().get(position).getOrderTimeStr());
                    bundle.putString("order_no", mFLrefundApplyAdapter.getDataList().get(position).getOrderId());
                    // The cast holds because selectGoodsList is an ArrayList, which implements
                    // Serializable.
                    bundle.putSerializable("key_refund_goods_list", (Serializable) selectGoodsList);
                    Router.getInstance().openRouter(mContext, "sxapplyrefund", bundle);
                }

            }
        });
        // Dims the whole activity window to half opacity; the dismiss listener restores 1, so
        // closing by the cancel icon, an outside touch or confirm all undo the dimming.
        backgroundAlpha(0.5f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Anchored to the activity's content view with bottom gravity, so the popup appears at the
        // bottom of the screen whichever row was tapped.
        pop.showAtLocation(getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the hosting activity's window attributes, so it needs the fragment to be
        // attached to an activity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * After the user logs in through the redirect in requestData, the list reloads.
     */
    public void onEventMainThread(FLLoginSuccessEvent cashierSuccessEvent) {
            onRefresh();
    }


    public void onEventMainThread(FLLoginCancelEvent cashierSuccessEvent) {
        // Cancelling login closes the host activity, because this list only loads for a logged-in
        // user.
        getActivity().finish();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible reloads the list, but only while the service exists, i.e. after
        // onCreateView and before onDestroy.
        if (isVisibleToUser && flRefundsService != null) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
        // With the service null, later setUserVisibleHint calls skip the refresh.
        flRefundsService = null;
    }
}
