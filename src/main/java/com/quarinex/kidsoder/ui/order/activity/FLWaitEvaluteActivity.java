/*
 * Shows the goods of one order that still await review. onCreateView binds the views, registers
 * for events, reads the order id from the "dealcode" extra, and builds the service, adapter and
 * divider. initData then sends a detail query with that id plus the account's uid and skey. On
 * success, bindData fills in the store header and hands the product list to FLTwoWaitGoodsAdapter.
 * The screen closes itself when the product list is null or empty, or when an FLEvaluteSucessEvent
 * of type 1 arrives.
 */
package com.quarinex.kidsoder.ui.order.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.OrderHelper;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.R2;
import com.quarinex.kidsoder.ui.base.BaseActivity;
import com.quarinex.kidsoder.ui.order.adapter.FLTwoWaitGoodsAdapter;
import com.quarinex.kidsoder.ui.order.callback.FLOrderCommonRespCallBack;
import com.quarinex.kidsoder.ui.order.event.FLEvaluteSucessEvent;
import com.quarinex.kidsoder.ui.order.model.FLOrderObjectBaseBean;
import com.quarinex.freshlegend.order.order.ui.model.FLTwoOrderDetailModel;
import com.quarinex.kidsoder.ui.order.service.FLOrderService;
import com.quarinex.kidsoder.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.kidsoder.util.UIUtils;
import com.quarinex.kidsoder.view.title.TitleBarLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 待评价
 */

public class FLWaitEvaluteActivity extends BaseActivity {
    @BindView(R2.id.tv_store_name)
    TypeFaceTextView tvStoreName;
    @BindView(R2.id.tv_time)
    TypeFaceTextView tvTime;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.title_bar)
    TitleBarLayout titlebar;
    @BindView(R2.id.iv_storelogo)
    ImageView ivStorelogo;
    /**
     * Created only when onCreateView gets a non-null orderId, and set back to null in onDestroy.
     */
    private FLOrderService flOrderService;
    private Unbinder unbinder;
    /**
     * Stays null when the "dealcode" extra is absent; initData checks this to know that setup was
     * skipped.
     */
    private String orderId;
    private FLTwoWaitGoodsAdapter mAdapter;
    /**
     * Shows the order store icon as the placeholder for the store logo that bindData loads.
     */
    private DisplayImageOptions displayImageOptions;

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_wait_evalute;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        // Registering comes before the orderId check, so the event subscription exists even when
        // the screen closes at once; onDestroy removes it in both cases.
        Events.register(this);
        UIUtils.setDefaultTitle(this, titlebar, "待评价");
        orderId = getIntent().getExtras().getString("dealcode");
        // finish() only asks for the screen to close, so return to skip the setup below when
        // orderId is null.
        if (orderId == null) {
            ToastUtils.showToast("参数错误");
            finish();
            return;
        }
        flOrderService = new FLOrderService();
        // The adapter gets the same order id as the query, so each row can refer back to this
        // order.
        mAdapter = new FLTwoWaitGoodsAdapter(mContext, orderId);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.drawable.fl_icon_order_store, null);
        // Adds a 6-unit divider in fl_color_f7f7f7 between product rows, with no divider after the
        // last one.
        RecyclerViewDivider.with(mContext)
                .hideLastDivider()
                .color(getResources().getColor(R.color.fl_color_f7f7f7))
                .size(6)
                .build()
                .addTo(recyclerView);
    }

    @Override
    public void initData() {
        // When onCreateView returned early, flOrderService was never created, so going on here
        // would dereference null.
        if (orderId == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();

        params.put("uid", OrderHelper.getInstance().getAccountManager().getUid());
        params.put("ip", "");
        params.put("dealcode", orderId);
        params.put("version", "2");
        params.put("skey", OrderHelper.getInstance().getAccountManager().getSkey());
        // The callback takes this activity; the progress indicator is shown in onStart and hidden
        // on success or in onFail.
        flOrderService.appQueryDetail(params, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<FLTwoOrderDetailModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLOrderObjectBaseBean<FLTwoOrderDetailModel> response, boolean isPretreatmentError) {
                // A response whose success flag is false goes through onFail, so server errors and
                // network errors end the same way: progress hidden and the message toasted.
                if (response.isSuccess()) {
                    hideLoadingProgress();
                    // If the response succeeds but has no data, the progress is hidden and the
                    // screen stays empty without any message.
                    if (response.getData() != null)
                        bindData(response.getData());
                } else {
                    // Wraps the server's errmsg in a KidException so that onFail can toast it as
                    // the exception message.
                    onFail(new KidException(response.getErrmsg()));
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

    private void bindData(FLTwoOrderDetailModel data) {
        // A null or empty product list counts as a failure: the user sees "待评价信息获取失败" and the
        // screen closes instead of showing an empty list.
        if (data.getProductList() == null || data.getProductList().size() == 0) {
            ToastUtils.showToast("待评价信息获取失败");
            finish();
        } else {
            tvStoreName.setText(data.getStoreName());
            tvTime.setText(data.getTradeTime());
            ImageLoaderUtils.displayImageForList(ivStorelogo, data.getStoreLogo(), displayImageOptions);
            // The list is replaced as a whole and then fully redrawn, so nothing is left over from
            // an earlier response.
            mAdapter.setDataList(data.getProductList());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife view fields. Calling it is safe on the early-exit path too,
        // because the unbinder is set on the first line of onCreateView.
        unbinder.unbind();
        flOrderService = null;
        Events.unregister(this);
    }

    /**
     * Event handler called on the main thread. Only an event of type 1 closes the screen; null
     * events and other types are ignored.
     */
    public void onEventMainThread(FLEvaluteSucessEvent evaluteSucessEvent) {
        if (evaluteSucessEvent != null) {
            if (evaluteSucessEvent.getType() == 1) {
                finish();
            }
        }

    }
}
