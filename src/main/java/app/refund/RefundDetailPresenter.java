/*
 * Presenter for the after-sales detail screen; it loads a refund's detail and cancels a refund
 * through AfterSalesApi. Both requests wrap the refund id in an ASDetailRequest, serialize it to
 * JSON under "params", and add the session uid and skey. Each callback touches the view only while
 * one is attached, so replies that arrive after detach are dropped. Failures and unusable replies
 * both end in showError, with code 1 for the detail load and 5 for cancellation.
 */
package app.refund;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.order.refund.model.ASDetailResponse;
import com.quarinex.freshlegend.order.refund.model.AfterSalesBaseResponseModel;
import com.quarinex.freshlegend.order.refund.model.request.ASDetailRequest;

import app.aftersales.net.AfterSalesApi;
import mvp.BasePresenter;
import usermanager.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc: 售后详情 presenter
 */
public class RefundDetailPresenter extends BasePresenter<AfterSalesContract.AfterSalesView> implements AfterSalesContract.AfterSalesPresenter {

    /**
     * One client per presenter, so detachView cancels only this screen's requests.
     */
    private AfterSalesApi refundApi = new AfterSalesApi();

    @Override
    public void loadDetail(long refundId) {
        Map<String, String> map = new HashMap<>();
        ASDetailRequest request = new ASDetailRequest();
        request.setBrefundId(refundId);
        String data = JSON.toJSONString(request);
        map.put("params", data);
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());
        refundApi.queryRefundDetail(map, new NetCallbacks.RequestCallback<ASDetailResponse>() {
            @Override
            public void onStart() {
                if (isViewAttached()) {
                    getView().showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(ASDetailResponse response) {
                // Loading is hidden before the null check, so the onFail path hides it a second
                // time, which does no harm.
                if (isViewAttached()) {
                    getView().hideLoadingProgress();
                    if (response == null) {
                        // This is the callback's own onFail, so a null reply reaches the view as
                        // showError(1, "获取退货单详情失败").
                        onFail(new KidException("获取退货单详情失败"));
                        return;
                    }

                    // A reply is usable only if it succeeded and carries data with a non-null item
                    // list; a successful reply whose item list is null still ends as an error
                    // showing the server's message.
                    if (response.success() && response.getData() != null && response.getData().getItemList() != null) {
                        getView().showDetail(response.getData());
                    } else {
                        onFail(new KidException(response.getMessage()));
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().hideLoadingProgress();
                    getView().showError(1, e.getMessage());
                }
            }
        });

    }

    @Override
    public void cancelRefund(long refundId) {
        Map<String, String> map = new HashMap<>();
        ASDetailRequest request = new ASDetailRequest();
        request.setBrefundId(refundId);
        String data = JSON.toJSONString(request);
        map.put("params", data);
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());

        refundApi.cancelRefund(map, new NetCallbacks.RequestCallback<AfterSalesBaseResponseModel>() {
            @Override
            public void onStart() {
                if (isViewAttached()) {
                    getView().showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(AfterSalesBaseResponseModel cancelRefundResponse) {
                if (isViewAttached()) {
                    getView().hideLoadingProgress();
                    // Same pattern as the detail load: a null reply or a reply that did not
                    // succeed goes through this callback's onFail and reaches the view as
                    // showError with code 5.
                    if (cancelRefundResponse == null) {
                        onFail(new KidException("取消失败"));
                        return;
                    }
                    if (cancelRefundResponse.success()) {
                        getView().showCancelSuccess();
                    } else {
                        onFail(new KidException(cancelRefundResponse.getMessage()));
                    }

                }
            }

            @Override
            public void onFail(KidException e) {
                if (isViewAttached()) {
                    getView().hideLoadingProgress();
                    getView().showError(5, e.getMessage());
                }
            }
        });
    }

    /**
     * Nothing happens on start; work begins only when the view calls loadDetail or cancelRefund.
     */
    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels the client's pending requests once the view is gone.
        refundApi.cancel();
    }

}
