package com.quarinex.component.base;

import com.quarinex.component.LoadingAndLoginView;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.dialog.LoadingDialogSmall;

/**
 * Loading and login logic of a page, attached for the page's lifetime: the loading spinner
 * goes through the page's showLoadingDialog, login through navigateToLogin (open the login screen)
 * or showLoginDialog (session ended, confirm first). Calls after detach do nothing.
 */
public class IKwRootViewDelegate {

    private LoadingAndLoginView host;
    private KidDialogFragment loadingDialog;

    public void attach(LoadingAndLoginView host) {
        this.host = host;
    }

    public void detach() {
        hideLoadingProgress();
        host = null;
    }

    public void showLoadingProgress() {
        if (host == null || loadingDialog != null) {
            return;
        }
        loadingDialog = new LoadingDialogSmall();
        host.showLoadingDialog(loadingDialog);
    }

    public void hideLoadingProgress() {
        if (loadingDialog != null) {
            if (loadingDialog.getFragmentManager() != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
            loadingDialog = null;
        }
    }

    public void openLogin(int source, int sourceType) {
        if (host != null) {
            host.navigateToLogin(source, sourceType);
        }
    }

    public void reLogin(int source, int sourceType) {
        if (host != null) {
            host.showLoginDialog(source, sourceType);
        }
    }
}
