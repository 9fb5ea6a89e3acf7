/*
 * Callback for wallet responses: error code "8001" opens the login route and "8000" opens the
 * flwalletdisable route. Both pass true to onSuccess, and any other failure passes false.
 */
package com.quarinex.freshlegend.model.callback;

import com.quarinex.freshlegend.model.base.FLRespStatus;
import com.quarinex.freshlegend.model.base.FLWalletBaseBean;
import com.quarinex.freshlegend.ui.base.LoadingView;
import com.quarinex.router.Router;

public abstract class FLWalletCommonRespCallBack<T extends FLWalletBaseBean> extends FLRespBaseCallback<T> {

    public FLWalletCommonRespCallBack(LoadingView baseViews) {
        super(baseViews);
    }

    @Override
    boolean handleErrorCode(FLRespStatus status) {
        // baseViews and status are non-null here, because the base class calls this only after
        // checking both. The re-login check runs first, so "8001" never reaches this method.
        if("8000".equals(status.getRespErrorCode())){
            Router.getInstance().openRoute(baseViews.provideContext(), "flwalletdisable");
            return true;
        }
        return false;
    }

    @Override
    public String getReLoginCode() {
        return "8001";
    }

    @Override
    public String getSuccessCode() {
        // Reported through IBaseResp; success is still judged by isSuccess() on the bean.
        return "1";
    }
}
