/*
 * Adds to IBaseRespError the pretreatment switch, the success code and the two-argument result
 * hook, which FLRespBaseCallback implements and calls.
 */
package com.quarinex.freshlegend.model.base;

public interface IBaseResp<T> extends IBaseRespError {

    public boolean isPretreatment(); //是否预处理（判断返回信息是否成功的时候，走的方法）

    String getSuccessCode(); //判断是否请求成功的code

    public void onSuccess(T data, boolean showErrorMsg); //暴露给子类的，进行显示的方法
}
