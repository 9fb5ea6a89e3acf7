/*
 * Contract for screens that show a message and toggle a loading progress indicator.
 */
package com.quarinex.freshlegend.ui.base;

import app.renvorio.UrlInterceptor;

public interface LoadingView extends UrlInterceptor.InterceptorHost {

    void showMessage(String msg);

    void showLoadingProgress();

    void hideLoadingProgress();
}
