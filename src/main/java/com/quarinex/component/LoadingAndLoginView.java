package com.quarinex.component;

import com.quarinex.component.base.BaseHost;
import com.quarinex.component.dialog.KidDialogFragment;

import java.util.Map;

/**
 * A page that shows loading dialogs and leads the user to the login screen. source and
 * sourceType come back in the LoginEvent (eventid and code) once the login is done.
 */
public interface LoadingAndLoginView extends BaseHost {

    void showLoadingDialog(KidDialogFragment dialog);

    /**
     * Tells the user the session ended (e.g. logged in elsewhere) and offers to log in again.
     */
    void showLoginDialog(int source, int sourceType);

    /**
     * Opens the login screen directly.
     */
    void navigateToLogin(int source, int sourceType);

    /**
     * Per-page store for helpers attached to the page (e.g. lifecycle delegates).
     */
    Map<String, Object> provideCache();
}
