package com.quarinex.freshlegend.ui.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The non-generic part of {@link BaseFragment}: the root view and the view lookups in it. Kept
 * apart so that the lookups stay generic for pages that extend BaseFragment without a presenter
 * type.
 */
public abstract class BaseRootFragment extends Fragment {

    protected View rootView;

    public <T extends View> T findView(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }
}
