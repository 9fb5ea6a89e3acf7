/*
 * Base callback for order requests whose responses use "0" as the success code and "1024" as the
 * relogin code. Apart from relogin, no error code is handled, so other failures reach onSuccess
 * with handled set to false.
 */
package com.quarinex.kidsoder.ui.order.callback;

import com.quarinex.kidsoder.ui.base.IBaseView;
import com.quarinex.kidsoder.ui.order.model.FLOrderBaseBean;
import com.quarinex.kidsoder.ui.order.model.IBaseRespBean;

public abstract class FLOrderCommonRespCallBack<T extends FLOrderBaseBean> extends FLRespBaseCallback<T> {

    public FLOrderCommonRespCallBack(IBaseView baseViews) {
        super(baseViews);
    }

    @Override
    public String getSuccessCode() {
        return "0";
    }

    @Override
    public String getReLoginCode() {
        return "1024";
    }

    @Override
    boolean handleErrorCode(IBaseRespBean responseBean) {
        return false;
    }
}
