package app.login;

/**
 * Passes updated name and avatar url, with validity flags for name, url and birthday.
 */
public interface UserInfoListener extends LoadCallback {

    void onUserInfoUpdated(String nickName, String url, boolean isNicknameValid, boolean isUrlValid, boolean isBirthdayValid);
}
