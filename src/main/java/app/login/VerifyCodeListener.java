package app.login;

/**
 * Adds verification outcomes and resend events to the load lifecycle.
 */
public interface VerifyCodeListener extends LoadCallback {

    void showMessage(String msg);

    void showWarning(String msg);

    void onVerified();

    void onResend();
}
