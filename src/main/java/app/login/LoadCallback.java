/*
 * Progress hooks shared by the login listeners: start, error text, finish.
 */
package app.login;

public interface LoadCallback {

    void onStart();

    void showError(String error);

    void onFinish();

}
