/*
 * Callback for FLNewAddressObjectBaseBean responses: error code "1024" opens the login route and
 * passes true. handleErrorCode returns false, so all other failures reach onSuccess with false
 * after the loading view is hidden.
 */
package com.quarinex.freshlegend.model.callback;

import com.quarinex.freshlegend.model.FLNewAddressObjectBaseBean;
import com.quarinex.freshlegend.model.base.FLRespStatus;
import com.quarinex.freshlegend.ui.base.LoadingView;

public abstract class FLNewAddressCommonRespCallBack<T extends FLNewAddressObjectBaseBean> extends FLRespBaseCallback<T> {


    public FLNewAddressCommonRespCallBack(LoadingView baseViews) {
        super(baseViews);
    }

    @Override
    public String getReLoginCode() {
        return "1024";
    }

    @Override
    public String getSuccessCode() {
        // Reported through IBaseResp; not consulted by the base callback's own success check.
        return "0";
    }

    @Override
    boolean handleErrorCode(FLRespStatus status) {
        return false;
    }

}
