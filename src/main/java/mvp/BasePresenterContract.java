package mvp;

/**
 * A presenter bound to one view; BaseActivity/BaseFragment attach the page returned by
 * getPresenter() on create and detach it on destroy.
 */
public interface BasePresenterContract<V> {

    void attachView(V view);

    void detachView();
}
