/*
 * Groups the view and presenter interfaces for the after-sales detail screen. The presenter loads
 * a refund's detail or cancels it by id, and reports back through showDetail, showCancelSuccess or
 * showError.
 */
package app.refund;

import com.quarinex.freshlegend.order.refund.model.ASDetailModel;

import mvp.BasePresenterContract;
import mvp.BaseView;

public class AfterSalesContract {

    public interface AfterSalesView extends BaseView {
        void showError(int code, String error);

        void showDetail(ASDetailModel detailModel);

        void showCancelSuccess();
    }

    public interface AfterSalesPresenter extends BasePresenterContract<AfterSalesView> {

        void loadDetail(long refundId);

        void cancelRefund(long refundId);

    }
}
