/*
 * Callback for common responses: error code "1024" opens the login route and passes true to
 * onSuccess. Every other failure passes false, because handleErrorCode claims nothing.
 */
package com.quarinex.freshlegend.model.callback;

import com.quarinex.freshlegend.model.base.FLCommonBaseBean;
import com.quarinex.freshlegend.model.base.FLRespStatus;
import com.quarinex.freshlegend.ui.base.LoadingView;

public abstract class FLCommonRespCallBack<T extends FLCommonBaseBean> extends FLRespBaseCallback<T> {


    public FLCommonRespCallBack(LoadingView baseViews) {
        super(baseViews);
    }

    @Override
    public String getReLoginCode() {
        // String.valueOf(1024) yields "1024", the same text the other callbacks write as a
        // literal.
        return String.valueOf(1024);
    }

    @Override
    public String getSuccessCode() {
        // Gives "0"; the base class itself never reads it when judging success.
        return String.valueOf(0);
    }

    @Override
    boolean handleErrorCode(FLRespStatus status) {
        return false;
    }

}
