package com.quarinex.component.function.net;

/**
 * Per-request options passed through NetCallbacks; callers in this app set none.
 */
public class RequestOptions {
}
