/*
 * Page source: a subclass fetches the given page and size and reports through the callback.
 */
package com.quarinex.freshlegend.ui.user.model;

import com.quarinex.freshlegend.ui.user.mvp.AuthPresenter;

public abstract class ItemService<T> {
    public abstract void getPageData(int page, int size, AuthPresenter.ServiceCallback<T> callback);
}
