package com.quarinex.component.base;

/**
 * A page that can show and hide a loading indicator.
 */
public interface LoadingView {
    void showLoadingProgress();

    void hideLoadingProgress();
}
