package com.quarinex.freshlegend.home.fragment;

/**
 * Contract of the in-store tab (StoreFragment): the versioned in-store CMS presenter plus a hook
 * for the end of a pull-to-refresh.
 */
public interface StoreContract {

    interface Presenter extends InStoreCmsDataContract.InStoreCmsDataPresenter {
    }

    interface StoreView extends InStoreCmsDataContract.InStoreCmsDataView {

        void onRefreshDone();
    }
}
