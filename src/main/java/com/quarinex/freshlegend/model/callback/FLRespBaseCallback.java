/*
 * Base network callback that turns every response into a call to onSuccess(T, boolean), with
 * shared error handling first. Beans that skip pretreatment, don't implement FLRespStatus, or
 * report success pass straight through with false. A failed response hides the loading view, then
 * either opens the login route on the re-login code or asks the subclass's handleErrorCode. The
 * boolean tells the subclass whether that handling took the response.
 */
package com.quarinex.freshlegend.model.callback;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.model.base.FLProguardBean;
import com.quarinex.freshlegend.model.base.FLRespStatus;
import com.quarinex.freshlegend.model.base.IBaseResp;
import com.quarinex.freshlegend.ui.base.LoadingView;
import com.quarinex.router.Router;

abstract class FLRespBaseCallback<T> extends RequestCallback<T> implements FLProguardBean, IBaseResp<T> {
    /**
     * May be null; every use in this class checks for null first, and with no view the error
     * handling is skipped and the flag stays false.
     */
    LoadingView baseViews;

    FLRespBaseCallback(LoadingView view) {
        super();
        this.baseViews = view;
    }

    @Override
    public boolean isPretreatment() {
        return true;
    }


    @Override
    public void onSuccess(T bean) {
        // Runs the parent's handling before any branching, so it happens for every response.
        super.onSuccess(bean);
        if (!isPretreatment()) {
            onSuccess(bean, false);
            return;
        }
        if (!(bean instanceof FLRespStatus)) {
            onSuccess(bean, false);
            return;
        }
        FLRespStatus respStatus = (FLRespStatus) bean;

        if (respStatus.isSuccess()) {
            onSuccess(bean, false);
            return;
        }

        // Reached only for a failed FLRespStatus; e.g. on FLOrderCommonRespCallBack an error code
        // of "1024" opens the login route, and onSuccess gets true.
        onSuccess(bean, handleCommonCode(respStatus));
    }


    @Override
    public void onFail(KidException e) {
        // Hides loading before passing the failure on, so the loading indicator does not stay up
        // after a request error.
        if (baseViews != null) {
            baseViews.hideLoadingProgress();
        }
        super.onFail(e);
    }


    private boolean handleCommonCode(FLRespStatus status) {
        // status cannot be null when called from onSuccess, since it passed instanceof. A null
        // view ends here, so handleErrorCode always runs with a non-null view and status.
        if (status == null || baseViews == null) {
            return false;
        }
        // Loading is hidden here only on the error path; on success this class leaves it to the
        // subclass.
        baseViews.hideLoadingProgress();
        if (getReLoginCode().equals(status.getRespErrorCode())) {
            Router.getInstance().openRoute(baseViews.provideContext(), "login");
            return true;
        }

        return handleErrorCode(status);
    }

    /**
     * Package-private, so only callbacks in this package can implement it; it returns true when
     * the subclass handled the error.
     */
    abstract boolean handleErrorCode(FLRespStatus status);

}
