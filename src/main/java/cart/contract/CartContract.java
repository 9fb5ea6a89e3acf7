/*
 * Defines the two sides of the cart screen's contract: CartView is what the screen offers for
 * redrawing item rows, the footer, the select-all state and leaving edit mode, while
 * CartItemCallback is how the loading side hands back request outcomes, regrouped items, a loaded
 * coupon batch and footer or select-all changes.
 */
package cart.contract;

import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.velvoro.ui.objbean.CouponBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.ItemBean;

import mvp.BaseView;

import java.util.List;

public interface CartContract {
    interface CartView extends BaseView {

        void updateItems(List<Object> headers, List<ItemBean> items,boolean isRefresh);

        void refreshItem(int position);

        void refresh();

        void showRequestResult(int code,String message);

        void setFootVisibility(boolean show);

        void setCheckAll(boolean checkAll);

        void exitEditMode();
    }

    interface CartItemCallback<T> {
        void onRequestResult(int code, T t);
        void onItemsChanged(List<Object> headers, List<ItemBean> items,boolean isRefresh);
        /**
         * couponCount is passed next to a single batch rather than as a list of batches.
         */
        void onCouponLoaded(CouponBean.DataBean.CouponBatchInfoBean coupon,int couponCount);
        void setCheckAll(boolean checkAll);
        void setFootVisibility(boolean show);

        /**
         * A request the server refused; by default its message goes the way of onRequestResult.
         */
        default void onRequestFailed(int code, KidException e) {
            onRequestResult(code, (T) e.getMessage());
        }
    }
}
