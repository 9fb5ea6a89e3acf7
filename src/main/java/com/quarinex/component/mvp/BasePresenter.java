package com.quarinex.component.mvp;

/**
 * Presenter base of the component library's MVP pages: mvp.BasePresenter (weakly held view,
 * attachView / detachView / getView / isViewAttached) bound to MvpView pages.
 */
public abstract class BasePresenter<V extends MvpView> extends mvp.BasePresenter<V> {
}
