/*
 * Load callback with one extra hook asking the view to refresh.
 */
package app.login;

public interface RefreshListener extends LoadCallback {

    void onRefresh();
}
