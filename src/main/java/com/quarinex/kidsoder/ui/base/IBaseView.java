/*
 * A view contract that adds calls to show and hide a loading dialog to
 * IUrlInterceptor.IContextProvider.
 */
package com.quarinex.kidsoder.ui.base;

import com.quarinex.component.interceptor.IUrlInterceptor;

public interface IBaseView extends IUrlInterceptor.IContextProvider {

    /**
     * 显示进度框
     */
    void showLoadingProgress();

    /**
     * 隐藏进度框
     */
    void hideLoadingProgress();
}
