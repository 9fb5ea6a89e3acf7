/*
 * View callbacks used while confirming an order: show loading, show the result with its errno,
 * show an error, hide loading.
 */
package com.quarinex.appcashier.presenter;

public interface CashierPayView extends CashierView {

    void showLoading();

    void showResult(int errno, String errmsg);

    void showError(String error);

    void hideLoading();
}
