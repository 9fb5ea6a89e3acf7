package app.login;

/**
 * Delivers a key and its tip text after a pairing request.
 */
public interface PairListener extends LoadCallback {

    void onPairResult(String key, String tips);
}
