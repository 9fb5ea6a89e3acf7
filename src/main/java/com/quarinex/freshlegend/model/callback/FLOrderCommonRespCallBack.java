/*
 * Callback for order responses: a failed response with error code "1024" opens the login route and
 * hands onSuccess true. Every other failure hands it false.
 */
package com.quarinex.freshlegend.model.callback;

import com.quarinex.freshlegend.model.base.FLOrderBaseBean;
import com.quarinex.freshlegend.model.base.FLRespStatus;
import com.quarinex.freshlegend.ui.base.LoadingView;

public abstract class FLOrderCommonRespCallBack<T extends FLOrderBaseBean> extends FLRespBaseCallback<T> {


    public FLOrderCommonRespCallBack(LoadingView baseViews) {
        super(baseViews);
    }

    @Override
    public String getReLoginCode() {
        return "1024";
    }

    @Override
    public String getSuccessCode() {
        return "0";
    }

    @Override
    boolean handleErrorCode(FLRespStatus status) {
        // Returning false means no error code beyond the re-login one counts as handled.
        return false;
    }

}
