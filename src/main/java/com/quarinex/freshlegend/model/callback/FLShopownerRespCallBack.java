/*
 * Callback for shopowner responses that reports "1" as its success code, while the base class
 * still judges success through isSuccess().
 */
package com.quarinex.freshlegend.model.callback;

import com.quarinex.freshlegend.model.base.FLRespStatus;
import com.quarinex.freshlegend.model.base.FLShopownerBaseBean;
import com.quarinex.freshlegend.ui.base.LoadingView;

public abstract class FLShopownerRespCallBack<T extends FLShopownerBaseBean> extends FLRespBaseCallback<T> {


    public FLShopownerRespCallBack(LoadingView baseViews) {
        super(baseViews);
    }

    @Override
    public String getReLoginCode() {
        return "";
    }

    @Override
    public String getSuccessCode() {
        return "1";
    }

    @Override
    boolean handleErrorCode(FLRespStatus status) {
        return false;
    }

    /**
     * Empty body: results are dropped unless a subclass overrides this, so subclasses are not
     * forced to implement it.
     */
    @Override
    public void onSuccess(T t, boolean showErrorMsg) {

    }

}
