package com.quarinex.freshlegend.order.order.ui.model.base;

/**
 * Status of a response: success flag, message text and the reLogin flag.
 */
public interface ApiResultStatus {

    /**
     * 是否返回成功
     *
     * @return true:成功
     */
    boolean success();

    /**
     * 获取请求返回信息
     *
     * @return Error Message String
     */
    String getMessage();

    boolean reLogin();
}
