/*
 * An abstract RequestCallback subclass that adds nothing and keeps the same T.
 */
package com.quarinex.component.function.net;

public abstract class DefaultRequestCallback<T> extends RequestCallback<T> {
}
