package com.quarinex.component.function.net;

/**
 * Older name of the client callbacks; its Callback is a NetCallbacks.RequestCallback.
 */
public interface IKWApiClient {

    interface Callback<T> extends NetCallbacks.RequestCallback<T> {
    }
}
