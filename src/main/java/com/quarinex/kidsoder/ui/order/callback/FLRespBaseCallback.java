/*
 * Network callback that pretreats responses before passing them on. Failed IBaseRespBean responses
 * get common handling, and every response then reaches onSuccess(response, handled). The flag
 * tells the subclass whether the failure was already dealt with, so it can skip its own error
 * display. Network-layer failures only hide the loading indicator before the usual SimpleCallback
 * handling.
 */
package com.quarinex.kidsoder.ui.order.callback;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidsoder.OrderHelper;
import com.quarinex.kidsoder.ui.base.IBaseView;
import com.quarinex.kidsoder.ui.order.model.FLProguardBean;
import com.quarinex.kidsoder.ui.order.model.IBaseRespBean;
import com.quarinex.router.Router;

abstract class FLRespBaseCallback<T> extends SimpleCallback<T> implements IBaseResp<T>, FLProguardBean {

    IBaseView baseViews;

    FLRespBaseCallback(IBaseView baseViews) {
        this.baseViews = baseViews;
    }

    @Override
    public boolean isPretreatment() {
        return true;
    }

    /**
     * Only an IBaseRespBean that reports failure while pretreatment is on goes through
     * handleCommonCode; all other responses arrive with handled set to false.
     */
    @Override
    public void onSuccess(T response) {
        super.onSuccess(response);
        if (!isPretreatment()) {
            onSuccess(response, false);
        } else {
            if (!(response instanceof IBaseRespBean)) {
                onSuccess(response, false);
            } else {
                if (((IBaseRespBean) response).isSuccess()) {
                    onSuccess(response, false);
                } else {
                    onSuccess(response, handleCommonCode((IBaseRespBean) response));
                }
            }
        }

    }

    @Override
    public void onFail(KidException ex) {
        if (baseViews != null) {
            baseViews.hideLoadingProgress();
        }
        super.onFail(ex);
    }

    /**
     * With a null response or a null view it returns false without hiding progress. A relogin code
     * opens the login route and returns true; other codes go to the subclass.
     */
    private boolean handleCommonCode(IBaseRespBean responseBean) {
        if (responseBean != null && baseViews != null) {
            baseViews.hideLoadingProgress();
            if (getReLoginCode().equals(responseBean.getRespErrorCode())) {
                Router.getInstance().openRouter(baseViews.provideContext(),OrderHelper.getInstance().getLoginCmd());
                return true;
            } else {
                return handleErrorCode(responseBean);
            }
        }
        return false;
    }

    /**
     * 处理不同页面自己对应的错误，比如提示
     */
    abstract boolean handleErrorCode(IBaseRespBean responseBean);

}
