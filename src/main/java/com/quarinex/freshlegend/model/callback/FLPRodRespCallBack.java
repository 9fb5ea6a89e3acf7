/*
 * Callback for product beans. Its handleErrorCode claims no error, so a failed response reaches
 * onSuccess with the flag false unless its error code matches getReLoginCode().
 */
package com.quarinex.freshlegend.model.callback;

import com.quarinex.freshlegend.model.base.FLProdBaseBean;
import com.quarinex.freshlegend.model.base.FLRespStatus;
import com.quarinex.freshlegend.ui.base.LoadingView;

/**
 * 商品 service callback
 *
 * @param <T>
 */

public abstract class FLPRodRespCallBack<T extends FLProdBaseBean> extends FLRespBaseCallback<T> {


    public FLPRodRespCallBack(LoadingView baseViews) {
        super(baseViews);
    }


    @Override
    public String getSuccessCode() {
        // String.valueOf(0) yields "0", matching the literal the other callbacks use.
        return String.valueOf(0);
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
