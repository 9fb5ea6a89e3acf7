package app.login.callback;

/**
 * Buttons of the login pages that the host activity handles: register (with the phone typed so
 * far) and WeChat login.
 */
public interface ResultCallback {
    void onRegisterClick(String phone);

    void onWechatLoginClick();
}
