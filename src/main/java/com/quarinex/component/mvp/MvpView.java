package com.quarinex.component.mvp;

/**
 * Marker of a page that a com.quarinex.component.mvp.BasePresenter drives.
 */
public interface MvpView {
}
