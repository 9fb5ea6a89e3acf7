package com.quarinex.component.h5;

/**
 * Older name of WebviewProvider, the type KWWebviewProvider.Builder builds.
 */
public interface IWebviewProvider extends WebviewProvider {
}
