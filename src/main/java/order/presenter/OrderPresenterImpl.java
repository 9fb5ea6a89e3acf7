/*
 * Drives the checkout screen through one shared FLOrderModel that requests both send and fill. The
 * confirm load replaces the order data, while the address and bag loads patch the same model and
 * only redraw once a confirm has succeeded. The confirmed flag gates both those redraws and
 * submitOrder. reloadAfterLogin remembers that a confirm stopped for a login, so the next
 * LoginEvent restarts it through the view. Callbacks that touch the screen check view first,
 * because detachView clears it while requests may still answer.
 */
package order.presenter;

import android.text.TextUtils;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks.RequestCallback;
import com.quarinex.freshlegend.order.order.ui.model.CSelectedBean;
import com.quarinex.freshlegend.order.order.ui.model.FLCouponModel;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderConfirmModel;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderModel;
import com.quarinex.freshlegend.order.order.ui.model.GodmodCouponsBean;
import com.quarinex.freshlegend.order.order.ui.model.response.FLCreateOrderResponse;
import com.quarinex.freshlegend.order.order.ui.model.response.FLOrderConfirmResponse;
import com.quarinex.freshlegend.order.order.ui.model.response.FLOrderReceAddressResponse;
import com.quarinex.freshlegend.order.order.ui.model.response.FLOrderShoppingBagsResponse;

import java.util.ArrayList;
import java.util.List;

import order.api.OrderApi;
import order.contract.OrderContract;

/**
 * Checkout presenter: keeps the FLOrderModel of the screen and fills it through OrderApi. On
 * attach it loads the order (the user's selected cart lines), the default receive address and the
 * store's shopping bags; the screen is drawn once the order has arrived. A load that needs a new
 * login reloads by itself after the login (LoginEvent).
 */
public class OrderPresenterImpl implements OrderContract.OrderPresenter {

    /**
     * Null before attachView and after detachView; every use below checks it, since answers can
     * arrive after the screen has gone.
     */
    private OrderContract.OrderView view;
    private final OrderApi orderApi = new OrderApi();
    /**
     * The single model the screen shows; it is patched in place, so the view receives the same
     * instance on every showOrder.
     */
    private final FLOrderModel orderModel = new FLOrderModel();
    /**
     * Set only after a confirm with a non-empty block list and never reset, so a later failed
     * reload still lets submitOrder send the last good order.
     */
    private boolean confirmed;
    /**
     * Set when a confirm answer asks for a new login and cleared by the next handled LoginEvent,
     * so one login triggers one reload.
     */
    private boolean reloadAfterLogin;

    @Override
    public void attachView(OrderContract.OrderView view) {
        this.view = view;
        // Registered here so the subscriber already exists when a re-login prompt leads to a
        // LoginEvent.
        EventBus.register(this);
        // Starts with couponMode 0 and deliveryType -1 (server's choice) and no points. The three
        // loads run side by side; if address or bags answer first they only patch the model until
        // the confirm arrives.
        loadOrderConfirm(0, -1, false);
        loadReceiveAddress();
        loadShoppingBags();
    }

    @Override
    public void detachView() {
        EventBus.unregister(this);
        view = null;
    }

    @Override
    public void loadOrderConfirm(int couponMode, int deliveryType, boolean isUsePoint) {
        orderApi.confirmOrder(couponMode, deliveryType, isUsePoint, orderModel, new RequestCallback<FLOrderConfirmResponse>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(FLOrderConfirmResponse response) {
                if (view == null) {
                    return;
                }
                view.hideLoadingProgress();
                if (response == null) {
                    view.showError("出错了～ ", -1);
                } else if (response.reLogin()) {
                    // The view asks for a login with CODE_RELOGIN_CONFIRM; onEventMainThread
                    // resumes the load after it.
                    reloadAfterLogin = true;
                    view.showReLogin(OrderApi.CODE_RELOGIN_CONFIRM);
                } else if (!response.success() || response.getData() == null) {
                    view.showError(response.getErrmsg(), -1);
                } else {
                    FLOrderConfirmModel data = response.getData();
                    // An empty block list returns before applyOrderConfirm, so the model and
                    // confirmed stay as they were; the server's msg is shown if present, else a
                    // fixed text.
                    if (data.getBlockList() == null || data.getBlockList().isEmpty()) {
                        view.showError(TextUtils.isEmpty(data.getMsg()) ? "没有可结算的商品" : data.getMsg(), OrderApi.CODE_NO_GOODS);
                        return;
                    }
                    orderModel.applyOrderConfirm(data);
                    // Set before showOrder so that address or bag answers arriving later redraw
                    // the screen.
                    confirmed = true;
                    view.showOrder(orderModel);
                    // The limit text is passed even when empty; the boolean tells the view whether
                    // to show it.
                    view.showLimitDesc(!TextUtils.isEmpty(data.getLimitDesc()), data.getLimitDesc());
                    if (!TextUtils.isEmpty(data.getWarning())) {
                        view.showWarning(data.getWarning());
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                if (view != null) {
                    view.hideLoadingProgress();
                    view.showError(e.getMessage(), -1);
                }
            }
        });
    }

    @Override
    public void refreshOrder(int couponMode, int deliveryType) {
        // points stay as the user chose them (the model's flag decides)
        loadOrderConfirm(couponMode, deliveryType, true);
    }

    @Override
    public void selectCoupons(int couponMode, int deliveryType, List<GodmodCouponsBean> coupons, int couponNum) {
        // Rebuilds the selection from scratch: each picked coupon becomes one line with num 1 and
        // its amount cast to int, and a null list leaves an empty selection that clears earlier
        // picks.
        FLCouponModel couponModel = new FLCouponModel();
        List<CSelectedBean> selected = new ArrayList<>();
        if (coupons != null) {
            for (GodmodCouponsBean coupon : coupons) {
                CSelectedBean bean = new CSelectedBean();
                bean.setCode(coupon.getCode());
                bean.setCType(coupon.getType());
                bean.setCName(coupon.getName());
                bean.setCAmt((int) coupon.getCP());
                bean.setNum(1);
                selected.add(bean);
            }
        }
        couponModel.setmCouponList(selected);
        couponModel.setNum(couponNum);
        orderModel.setmCouponModel(couponModel);
        // The coupon model is replaced before the reload, so the next confirm request is built
        // from these coupons.
        refreshOrder(couponMode, deliveryType);
    }

    @Override
    public void submitOrder(int deliveryType) {
        // Before any successful confirm this returns silently; the view gets no result.
        if (!confirmed) {
            return;
        }
        orderApi.createOrder(deliveryType, orderModel, new RequestCallback<FLCreateOrderResponse>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(FLCreateOrderResponse response) {
                if (view == null) {
                    return;
                }
                view.hideLoadingProgress();
                // No answer gives a failure with neither response nor message.
                if (response == null) {
                    view.showCreateResult(null, false, null, false);
                } else if (response.reLogin()) {
                    // Unlike the confirm path, reloadAfterLogin is not set, so the LoginEvent
                    // after this login does not resubmit.
                    view.showReLogin(OrderApi.CODE_RELOGIN_CREATE);
                } else {
                    // isWarning is always false from here; success and message come straight from
                    // the server answer.
                    view.showCreateResult(response, response.success(), response.getErrmsg(), false);
                }
            }

            @Override
            public void onFail(KidException e) {
                if (view != null) {
                    view.hideLoadingProgress();
                    view.showCreateResult(null, false, e.getMessage(), false);
                }
            }
        });
    }

    private void loadReceiveAddress() {
        orderApi.getReceiveAddress(new RequestCallback<FLOrderReceAddressResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(FLOrderReceAddressResponse response) {
                // Failures and partial answers stay silent and leave the model unchanged.
                if (response != null && response.success() && response.getContent() != null
                        && response.getContent().getResult() != null) {
                    orderModel.applyReceiveAddress(response.getContent().getResult());
                    // Draws only if a confirm already succeeded; otherwise the confirm's own
                    // showOrder will include this address.
                    redraw();
                }
            }

            @Override
            public void onFail(KidException e) {
            }
        });
    }

    private void loadShoppingBags() {
        orderApi.getShoppingBags(new RequestCallback<FLOrderShoppingBagsResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(FLOrderShoppingBagsResponse response) {
                if (response != null && response.success()) {
                    orderModel.applyShoppingBags(response.getData());
                    redraw();
                }
            }

            @Override
            public void onFail(KidException e) {
            }
        });
    }

    private void redraw() {
        if (view != null && confirmed) {
            view.showOrder(orderModel);
        }
    }

    /**
     * A load that stopped for a login goes on once the user has logged in.
     */
    public void onEventMainThread(LoginEvent event) {
        // Runs for every LoginEvent while registered, but only a pending re-login from the confirm
        // acts. The view reloads the order through onReloadOrder with its current coupon mode and
        // delivery type, and the address and bags are fetched again here.
        if (reloadAfterLogin && view != null) {
            reloadAfterLogin = false;
            view.onReloadOrder();
            loadReceiveAddress();
            loadShoppingBags();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding OrderApi requests only; detachView is what clears the view and
        // unregisters from EventBus.
        orderApi.cancel();
    }
}
