package app.login;

/**
 * Told when a login succeeded: the uid and skey, and whether the user is new, logs in for the first
 * time and has a complete profile.
 */
public interface UserInfoListener extends LoadCallback {

    void onLoggedIn(String uid, String skey, boolean isNewUser, boolean isFirstLogin, boolean isComplete);
}
