/*
 * Adds nothing to RequestCallback; subclasses override only the callbacks they need.
 */
package com.quarinex.component.function.net;

public abstract class SimpleRequestCallback<T> extends RequestCallback<T> {
}
