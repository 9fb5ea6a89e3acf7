package mvp;

import java.lang.ref.WeakReference;

/**
 * Presenter base: holds its view weakly, so a reply that comes after the page is gone finds no
 * view (check isViewAttached() before getView()).
 */
public abstract class BasePresenter<V> implements BasePresenterContract<V> {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = view == null ? null : new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    /**
     * Hook for a presenter that loads on its own once started; none is needed by default.
     */
    public void start() {
    }

    /**
     * Hook called once the view's layout exists.
     */
    public void onViewCreated() {
    }

    public void destroy() {
        detachView();
    }
}
