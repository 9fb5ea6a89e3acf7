/*
 * Receives the merged post-login bundle, or a failure notice, from LoginDataLoader.
 */
package app.login;

import com.quarinex.applogin.model.LoginModelBundle;

public interface LoginResultListener {

    void onLoginResult(LoginModelBundle bundle);

    void getLoginFailResult();
}
