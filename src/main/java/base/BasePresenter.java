package base;

/**
 * Presenter whose view is attached and detached by BaseActivity/BaseFragment; onDestroy runs
 * once the view is detached, so subclasses stop their pending requests there.
 */
public abstract class BasePresenter<V> extends mvp.BasePresenter<V> {

    @Override
    public void detachView() {
        super.detachView();
        onDestroy();
    }

    public void onDestroy() {
    }
}
