package com.quarinex.component.function.net;

/**
 * Adapter for NetCallbacks.RequestCallback: every method does nothing until overridden.
 */
public abstract class RequestCallback<T> implements NetCallbacks.RequestCallback<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onFail(KidException e) {
    }
}
