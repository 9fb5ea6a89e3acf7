package com.quarinex.component.function.net;

/**
 * Adapter for IKWApiClient.Callback (and so NetCallbacks.RequestCallback): every method does
 * nothing until overridden.
 */
public abstract class SimpleCallback<T> implements IKWApiClient.Callback<T> {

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
