package app.login.callback;

/**
 * Reports an operation's end: an error message, or completion without one.
 */
public interface ResultCallback {
    void onError(String result);

    void onWechatLoginClick();
}
