package com.quarinex.component.base;

/**
 * Loads one page of rows for a list screen and answers through the callback.
 */
public interface PageService<T> {
    void getPageData(int page, int pageSize, PageCallback<T> callback);
}
