/*
 * Callback for store beans that reports "1001" as its success code. Failures reach onSuccess with
 * false unless the error code equals getReLoginCode().
 */
package com.quarinex.freshlegend.model.callback;

import com.quarinex.freshlegend.model.base.FLRespStatus;
import com.quarinex.freshlegend.model.base.FLStoreBaseBean;
import com.quarinex.freshlegend.ui.base.LoadingView;

public abstract class FLStroreRespCallBack<T extends FLStoreBaseBean> extends FLRespBaseCallback<T> {


    public FLStroreRespCallBack(LoadingView baseViews) {
        super(baseViews);
    }


    @Override
    public String getSuccessCode() {
        // String.valueOf(1001) yields "1001"; the base class reads isSuccess() rather than this
        // value.
        return String.valueOf(1001);
    }

    @Override
    public String getReLoginCode() {
        return "";
    }

    @Override
    boolean handleErrorCode(FLRespStatus status) {
        return false;
    }

}
