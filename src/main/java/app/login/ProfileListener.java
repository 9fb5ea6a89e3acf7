/*
 * Login listener adding captcha show and clear, refresh and password-reset hooks.
 */
package app.login;

public interface ProfileListener extends UserInfoListener {

    void showGraphicCode(String msg);

    void clearCaptcha();

    void onRefresh();

    void openResetPassword();
}
