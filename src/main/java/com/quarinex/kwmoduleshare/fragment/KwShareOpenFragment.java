/*
 * Share panel that puts the config's optional header and footer fragments into their containers in
 * one child transaction. The transaction is committed synchronously after the base view is built,
 * and a container is made visible only when a fragment goes into it.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.model.ShareConfig;

/**
 * The panel with the caller's header and/or footer fragment above and below the channel buttons.
 */
public class KwShareOpenFragment extends KwShareFragment {

    public static KwShareOpenFragment newInstance(ShareConfig config) {
        KwShareOpenFragment fragment = new KwShareOpenFragment();
        fragment.config = config;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        add(transaction, view, R.id.share_fl_header, config == null ? null : config.getFragmentHeader());
        add(transaction, view, R.id.share_fl_footer, config == null ? null : config.getFragmentFooter());
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Null fragments and ones already added are skipped, so the container keeps its layout
     * visibility and nothing is attached twice; replace drops anything already in the container.
     */
    private void add(FragmentTransaction transaction, View root, int containerId, Fragment fragment) {
        if (fragment != null && !fragment.isAdded()) {
            root.findViewById(containerId).setVisibility(View.VISIBLE);
            transaction.replace(containerId, fragment);
        }
    }
}
