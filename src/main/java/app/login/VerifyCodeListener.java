/*
 * Load callback for verify-code flows: messages, captcha show and clear, and resend.
 */
package app.login;

public interface VerifyCodeListener extends LoadCallback {

    void showMessage(String msg);

    void showGraphicCode(String msg);

    void clearCaptcha();

    void onResend();
}
