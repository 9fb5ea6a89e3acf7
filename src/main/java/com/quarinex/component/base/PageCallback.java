package com.quarinex.component.base;

import com.quarinex.component.function.net.KidException;

import java.util.List;

/**
 * Result of one page load: the page index, the page count and the rows of that page. onFail is
 * the request-level failure and ends in onError.
 */
public abstract class PageCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(int currentPage, int totalPage, List<T> data);

    /**
     * Delivers a finished page, the same as onSuccess.
     */
    public void onResult(int currentPage, int totalPage, List<T> data) {
        onSuccess(currentPage, totalPage, data);
    }

    public abstract void onError(KidException e);

    public void onFail(KidException e) {
        onError(e);
    }

    public void onFinish() {
    }
}
