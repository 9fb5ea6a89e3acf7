package order.contract;

import com.quarinex.freshlegend.order.order.ui.model.FLOrderModel;
import com.quarinex.freshlegend.order.order.ui.model.GodmodCouponsBean;
import com.quarinex.freshlegend.order.order.ui.model.response.FLCreateOrderResponse;
import com.quarinex.freshlegend.ui.base.LoadingView;

import java.util.List;

import mvp.BasePresenterContract;

/**
 * Checkout (order confirm): the screen and the presenter that loads the order from the selected
 * cart lines, applies delivery type, coupons, points, bags and address, and creates the order.
 */
public interface OrderContract {

    interface OrderView extends LoadingView {
        void showOrder(FLOrderModel orderModel);

        /**
         * success with the created order, or the failure message; isWarning asks before ordering.
         */
        void showCreateResult(FLCreateOrderResponse result, boolean success, String msg, boolean isWarning);

        /**
         * The session ran out; type tells what to resume after login (OrderApi.CODE_RELOGIN_*).
         */
        void showReLogin(int type);

        /**
         * type -1: a failed load (closes when there are no goods), -5: the order can't be placed.
         */
        void showError(String msg, int type);

        void showWarning(String warning);

        void showLimitDesc(boolean showDesc, String desc);

        /**
         * Reload with the screen's current coupon mode and delivery type (after a login).
         */
        void onReloadOrder();
    }

    interface OrderPresenter extends BasePresenterContract<OrderView> {
        /**
         * couponMode 0 lets the server choose the coupons, 1 sends the chosen ones; deliveryType
         * -1 keeps the server's choice.
         */
        void loadOrderConfirm(int couponMode, int deliveryType, boolean isUsePoint);

        void refreshOrder(int couponMode, int deliveryType);

        void selectCoupons(int couponMode, int deliveryType, List<GodmodCouponsBean> coupons, int couponNum);

        void submitOrder(int deliveryType);

        void onDestroy();
    }
}
