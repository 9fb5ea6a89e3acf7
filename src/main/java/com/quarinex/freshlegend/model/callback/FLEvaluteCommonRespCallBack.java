/*
 * Callback for evaluation responses, with "1024" as the re-login code and "1001" as the success
 * code instead of "0". Failures other than re-login reach onSuccess with false.
 */
package com.quarinex.freshlegend.model.callback;

import com.quarinex.freshlegend.model.base.FLEvaluteBaseBean;
import com.quarinex.freshlegend.model.base.FLRespStatus;
import com.quarinex.freshlegend.ui.base.LoadingView;

public abstract class FLEvaluteCommonRespCallBack<T extends FLEvaluteBaseBean> extends FLRespBaseCallback<T> {


    public FLEvaluteCommonRespCallBack(LoadingView baseViews) {
        super(baseViews);
    }

    @Override
    public String getReLoginCode() {
        return "1024";
    }

    @Override
    public String getSuccessCode() {
        // Only reported through IBaseResp; the base callback judges success through isSuccess() on
        // the bean.
        return "1001";
    }

    @Override
    boolean handleErrorCode(FLRespStatus status) {
        return false;
    }

}
