/*
 * Callback for search responses with success code "0". handleErrorCode claims nothing, so a failed
 * response reaches onSuccess with false unless its error code equals getReLoginCode().
 */
package com.quarinex.freshlegend.model.callback;

import com.quarinex.freshlegend.model.base.FLRespStatus;
import com.quarinex.freshlegend.model.base.FLSearchBaseBean;
import com.quarinex.freshlegend.ui.base.LoadingView;

public abstract class FLSearchRespCallBack<T extends FLSearchBaseBean> extends FLRespBaseCallback<T> {


    public FLSearchRespCallBack(LoadingView baseViews) {
        super(baseViews);
    }

    @Override
    public String getReLoginCode() {
        return "";
    }

    @Override
    public String getSuccessCode() {
        return "0";
    }

    @Override
    boolean handleErrorCode(FLRespStatus status) {
        // Search errors get no special handling beyond hiding the loading view.
        return false;
    }

}
