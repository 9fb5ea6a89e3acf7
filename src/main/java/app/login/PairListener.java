package app.login;

/**
 * Told when a third-party login needs a phone number bound first, with the openId and access token
 * to bind it with.
 */
public interface PairListener extends LoadCallback {

    void onBindPhoneRequired(String openId, String accessToken);
}
