/*
 * Contract for callbacks that may pretreat responses and report whether an error was already
 * handled.
 */
package com.quarinex.kidsoder.ui.order.callback;

public interface IBaseResp<T> extends IBaseRespError {

    String getSuccessCode();

    /**
     * 是否开启预处理接口
     */
    boolean isPretreatment();

    /**
     * 成功
     */
    void onSuccess(T response, boolean handled);

}
