/*
 * Shows the products of one order that are waiting for evaluation, fetched by the deal code passed
 * in the launching intent. initView binds the views, registers for events, reads the code and
 * builds the list adapter and request client; loadData relies on those fields to send the detail
 * query. Its callback either fills the store header and product list through bindData or reports
 * the error as a toast. An order with no products closes the screen, and so does an incoming event
 * of type 1. onDestroy cancels any pending request and undoes both the view binding and the event
 * registration.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import divider.RecyclerViewDivider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.model.FLOrderObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLOrderCommonRespCallBack;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.FLTwoOrderDetailModel;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import app.order.adapter.ProductListAdapter;

import order.api.OrderHttpClient;

import event.TypedEvent;

import usermanager.UserManager;

import java.util.HashMap;
import java.util.Map;

public class FLWaitEvaluteActivity extends BaseActivity {

    /**
     * Kept so onDestroy can clear the bound view fields again.
     */
    private Unbinder unbinder;

    @BindView(R.id.iv_storelogo)
    ImageView ivStorelogo;

    @BindView(R.id.tv_store_name)
    TypeFaceTextView tvStoreName;

    @BindView(R.id.tv_time)
    TypeFaceTextView tvTime;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.title_bar)
    TitleBarLayout titlebar;

    private String dealCode;

    private DisplayImageOptions storeLogoOptions;

    private ProductListAdapter adapter;

    private OrderHttpClient orderRequest;

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_wait_evalute;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        unbinder = ButterKnife.bind(this);

        // Registration is what lets onEventMainThread receive events; onDestroy undoes it.
        EventBus.register(this);
        FreshLegendUtils.setupTitleBar(this, titlebar, "待评价");

        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            dealCode = arguments.getString("dealcode");
        }

        // A missing bundle or a bundle without the key leaves dealCode null, so the screen closes
        // at once instead of querying for no order.
        if (dealCode == null) {
            ToastUtils.showToast("参数错误");
            finish();
            return;
        }

        orderRequest = new OrderHttpClient();
        adapter = new ProductListAdapter(context, dealCode);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        storeLogoOptions = ImageLoaderUtils.createCachedOptions(R.drawable.fl_icon_order_store, null);

        //分割线
        RecyclerViewDivider.with(context).builder().color(getResources().getColor(
                R.color.fl_color_f7f7f7)).size(6).build().addTo(recyclerView);

    }

    @Override
    public void loadData() {

        // Uses dealCode and orderRequest, which initView sets.
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("ip", "");
        map.put("dealcode", dealCode);
        map.put("version", "2");
        map.put("skey", UserManager.getInstance().getSkey());
        orderRequest.queryOrderDetail(map, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<FLTwoOrderDetailModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                FLWaitEvaluteActivity.this.showLoadingProgress();
            }

            @Override
            public void onSuccess(FLOrderObjectBaseBean<FLTwoOrderDetailModel> bean, boolean isCached) {
                // A reply that arrives but reports failure goes to onFail with its errmsg, so the
                // progress indicator is hidden and the message is shown in one place.
                if (bean.isSuccess()) {
                    FLWaitEvaluteActivity.this.hideLoadingProgress();
                    // A successful reply with no data only hides the progress, and the screen
                    // stays empty.
                    if (bean.getData() != null) {
                        bindData(bean.getData());
                    }
                } else {
                    onFail(new KidException(bean.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                FLWaitEvaluteActivity.this.hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
            }
        });

    }

    private void bindData(FLTwoOrderDetailModel data) {

        // A null or empty product list leaves nothing to evaluate, so the user is told and the
        // screen closes.
        if (data.getProductList() == null || data.getProductList().size() == 0) {
            ToastUtils.showToast("待评价信息获取失败");
            finish();
            return;
        }

        tvStoreName.setText(data.getStoreName());
        tvTime.setText(data.getTradeTime());
        ImageLoaderUtils.displayMedium(ivStorelogo, data.getStoreLogo(), storeLogoOptions);
        adapter.setDataList(data.getProductList());
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // The null check covers initView returning before the client was created; nulling the
        // field afterwards keeps it from being reused.
        if (orderRequest != null) {
            orderRequest.cancel();
            orderRequest = null;
        }
        EventBus.unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted TypedEvent; only type 1 closes this
     * screen, and other types are ignored.
     */
    public void onEventMainThread(TypedEvent event) {
        if (event != null && event.getType() == 1) {
            this.finish();
        }
    }

}
