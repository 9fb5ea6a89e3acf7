/*
 * Callback for address responses: a failed response with error code "1024" opens the login route
 * and reaches onSuccess with true. handleErrorCode claims no other code, so any other failure
 * arrives with false.
 */
package com.quarinex.freshlegend.model.callback;

import com.quarinex.freshlegend.model.base.FLAddressBaseBean;
import com.quarinex.freshlegend.model.base.FLRespStatus;
import com.quarinex.freshlegend.ui.base.LoadingView;

public abstract class FLAddressCommonRespCallBack<T extends FLAddressBaseBean> extends FLRespBaseCallback<T> {


    public FLAddressCommonRespCallBack(LoadingView baseViews) {
        super(baseViews);
    }

    @Override
    public String getReLoginCode() {
        return "1024";
    }

    /**
     * Required by IBaseResp; the base callback decides success with FLRespStatus.isSuccess(), not
     * with this value.
     */
    @Override
    public String getSuccessCode() {
        return "0";
    }

    @Override
    boolean handleErrorCode(FLRespStatus status) {
        return false;
    }


}
