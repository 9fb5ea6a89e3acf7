/*
 * Abstract page source that ItemListFragment.loadPage calls with a page number, a limit and a
 * result callback.
 */
package com.quarinex.freshlegend.usercenter.user.model;

import auth.IdentityVerifier;

public abstract class PagedLoader<T> {

	public abstract void load(int page, int limit, IdentityVerifier.ResultCallback<T> cb);
}
