package com.chinaums.pppay;

/**
 * Names the step after a successful sign-in with the password (pageFrom of the payment code
 * screen opened by it).
 */
public final class LoginSuccessPresenter {
}
