/*
 * View contract that supplies a context through IUrlInterceptor.IContextProvider and can show or
 * hide a loading indicator.
 */
package com.quarinex.freshlegend.ui.base;

import com.quarinex.component.interceptor.IUrlInterceptor;

public interface IBaseView extends IUrlInterceptor.IContextProvider {
    void showLoadingProgress();

    void hideLoadingProgress();

}
