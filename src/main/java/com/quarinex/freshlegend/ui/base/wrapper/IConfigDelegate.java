/*
 * Settings a list screen supplies to switch pull-to-refresh, load-more and footer finish on or
 * off, plus the index of its first page.
 */
package com.quarinex.freshlegend.ui.base.wrapper;

public interface IConfigDelegate {

	public boolean isRefreshEnable();

	public boolean isLoadMoreEnable();

	public boolean isEnableFooterFinish();

	public int getFirstPageIndex();

}
