package com.quarinex.appcashier.model;

import com.quarinex.appcashier.presenter.CashierView;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.PageCallback;

import java.util.List;

/**
 * The cashier list: receives the order's pay data, the partner jump configs and the load states.
 */
public interface CashierOrderView extends CashierView {

    void showOrderData(OrderResponse.OrderData orderData, PageCallback<ItemPlaceHolder> pageCallback);

    void showPartnerConfigs(List<PartnerConfigResponse.PartnerConfigData.PartnerConfig> configList);

    void showOrderLoading();

    void hideOrderLoading();

    void showMessage(String msg);

    /**
     * The session ended (errno 1024): the cashier asks for login again.
     */
    void showReLogin();
}
