/*
 * Receives one share's lifecycle events: start, success, failure, cancel and dismissal.
 */
package com.quarinex.kwmoduleshare;

public interface ShareCallback {

    void onStart();

    void onSuccess();

    void onFailure();

    void onCancel();

    void onDismiss();
}
