/*
 * Lets the user pick which items of one order to return and which after-sales service type to use,
 * then opens the apply screen with that choice. initData checks the "dealCode" extra, subscribes
 * to the event bus and attaches adapters to still-empty lists. loadItems fetches the order's items
 * and commands, and showItems fills both lists and preselects the first type after sorting.
 * onSelect keeps exactly one type selected and mirrors it in refundType, while submit collects the
 * checked items and routes to "asapply". Login events reload the lists, and EventItem or
 * CancelLoginEvent closes the screen.
 */
package com.quarinex.freshlegend.order.refund.actiivty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.model.ASItemsModel;
import com.quarinex.freshlegend.order.refund.model.ASItemsResponse;
import com.quarinex.freshlegend.order.refund.model.ASTypeModel;
import com.quarinex.freshlegend.order.refund.model.ItemListBean;
import com.quarinex.freshlegend.order.refund.model.request.ASTypeReqeust;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import app.aftersales.net.AfterSalesApi;
import app.event.EventItem;
import order.refund.ui.ASTypeAdapter;
import order.refund.ui.RefundItemAdapter;
import usermanager.UserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AfterSalesTypeActivity extends BaseActivity implements RefundItemAdapter.OnItemChangeListener, ASTypeAdapter.OnTypeSelectListener {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.xl_goods)
    XLinearLayout xlGoods;
    @BindView(R.id.xl_refund_type)
    XLinearLayout xlRefundType;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    private RefundItemAdapter goodsAdapter;
    /**
     * Backing list shared with goodsAdapter. showItems refills it in place, and submit reads each
     * item's selection flag from it.
     */
    private List<ItemListBean> goodsList = new ArrayList<>();
    private AfterSalesApi presenter;
    private String dealCode;
    private Unbinder unbinder;
    private ASItemsModel itemsModel;
    private List<ItemListBean> selectedGoods = new ArrayList<>();
    /**
     * Passed to refundTypeAdapter by reference, so showItems and onSelect change it in place and
     * then notify the adapter.
     */
    private List<ASTypeModel> typeList = new ArrayList<>();
    private ASTypeAdapter refundTypeAdapter;
    /**
     * Type sent to the apply screen. The default of 1 matches the refund-only type, and showItems
     * overwrites it with the first sorted type.
     */
    private int refundType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_as_type;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        dealCode = getIntent().getStringExtra("dealCode");
        // Without an order code there is nothing to load, so the screen closes before subscribing
        // to events.
        if (TextUtils.isEmpty(dealCode)) {
            ToastUtils.showToast("参数错误");
            finish();
            return;
        }
        EventBus.register(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "选择服务类型");
        presenter = new AfterSalesApi();
        goodsAdapter = new RefundItemAdapter(context, R.layout.item_asitems, this);
        xlGoods.setAdapter(goodsAdapter);
        refundTypeAdapter = new ASTypeAdapter(context, R.layout.item_asitems_type, (ArrayList<ASTypeModel>) typeList, this);
        xlRefundType.setAdapter(refundTypeAdapter);
    }

    private void addRefundOnlyType() {
        ASTypeModel asRefundOnlyTypeModel = new ASTypeModel();
        asRefundOnlyTypeModel.setTitle("仅退款（无需退货）");
        asRefundOnlyTypeModel.setSubTitle("没收到货，或与商家协商同意不用退货只退款");
        asRefundOnlyTypeModel.setType(1);
        typeList.add(asRefundOnlyTypeModel);
    }

    @Override
    public void reloadData() {
        loadItems();
    }

    private void loadItems() {
        ASTypeReqeust request = new ASTypeReqeust();
        request.setDealCode(dealCode);
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("params", JSON.toJSONString(request));
        // The request body is the ASTypeReqeust serialized to JSON under "params", sent alongside
        // the user's uid and skey.
        presenter.selectAfterSalesItems(params, new NetCallbacks.RequestCallback<ASItemsResponse>() {

            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(ASItemsResponse response) {
                hideLoadingProgress();
                if (response != null) {
                    // A failed response, one with no data, or one with an empty item list is sent
                    // to onFail, so an empty item list is never displayed.
                    if (response.success() && response.getData() != null && response.getData().getItemList() != null
                            && response.getData().getItemList().size() > 0) {
                        showItems(response.getData());
                    } else {
                        onFail(new KidException(response.getMessage()));
                    }
                } else {
                    onFail(new KidException("获取退货单失败"));
                }
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
                // Every failure closes the screen after the toast instead of leaving it without
                // items.
                finish();
            }
        });
    }

    private void showItems(ASItemsModel data) {
        goodsList.clear();
        typeList.clear();
        itemsModel = data;
        // Each item starts at its maximum refundable quantity; for example, an item with a maximum
        // of 3 is set to refund 3.
        for (ItemListBean b : data.getItemList()) {
            b.setItemRefundNum(b.getItemMaxRefundNum());
        }
        goodsList.addAll(data.getItemList());
        goodsAdapter.setData((ArrayList<ItemListBean>) goodsList);
        goodsAdapter.notifyDataSetChanged();
        if (data.getCommandList() != null && data.getCommandList().size() > 0) {
            for (int i = 0; i < data.getCommandList().size(); i++) {
                ASTypeModel asNormalTypeModel = new ASTypeModel();
                asNormalTypeModel.setType(data.getCommandList().get(i).getValue());
                asNormalTypeModel.setTitle(data.getCommandList().get(i).getContext());
                asNormalTypeModel.setSubTitle(data.getCommandList().get(i).getTip());
                typeList.add(asNormalTypeModel);
            }
        } else {
            // When the server sends no commands, refund-only is the single offered type, so
            // typeList is never empty by the time get(0) runs.
            addRefundOnlyType();
        }
        // Sorting follows ASTypeModel's own ordering, and whichever entry lands first becomes the
        // default selection.
        Collections.sort(typeList);
        typeList.get(0).setSelected(true);
        refundType = typeList.get(0).getType();
        refundTypeAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_submit) {
            selectedGoods.clear();
            for (ItemListBean model : goodsList) {
                if (model.isSelected()) {
                    selectedGoods.add(model);
                }
            }
            // Stopping here when nothing is selected also keeps itemsModel from being read before
            // any items have loaded, because goodsList is only filled by showItems, which also
            // sets itemsModel.
            if (selectedGoods.size() == 0) {
                ToastUtils.showToast("请选择商品");
                return;
            }
            // The apply screen receives the selected items, the order code, the chosen type, and
            // the store's logo and name.
            Router.getInstance().build("asapply")
                    .withParam("goods", (Serializable) selectedGoods)
                    .withParam("dealCode", dealCode)
                    .withParam("astype", refundType)
                    .withParam("storeLogo", itemsModel.getStoreLogo())
                    .withParam("storeName", itemsModel.getStoreName())
                    .start(context);
        }
    }

    @Override
    public void onChanged() {
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelect(int position) {
        // Tapping the type that is already selected does nothing, so the adapter is not refreshed
        // needlessly.
        if (typeList.get(position).isSelected()) {
            return;
        }
        // Exactly one entry stays selected: the tapped one is set and every other entry is
        // cleared.
        for (int i = 0; i < typeList.size(); i++) {
            if (position == i) {
                typeList.get(i).setSelected(true);
                refundType = typeList.get(i).getType();
            } else {
                typeList.get(i).setSelected(false);
            }
        }
        refundTypeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.unregister(this);
    }

    /**
     * Any EventItem closes the screen, whatever its contents.
     */
    public void onEventMainThread(EventItem event) {
        finish();
    }

    public void onEventMainThread(CancelLoginEvent event) {
        finish();
    }

    public void onEventMainThread(LoginEvent event) {
        // Reloads only when the event arrives and the view has been created.
        if (event != null && rootView != null) {
            reloadData();
        }
    }
}
