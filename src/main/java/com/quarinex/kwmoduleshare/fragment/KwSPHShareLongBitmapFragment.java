package com.quarinex.kwmoduleshare.fragment;

import com.quarinex.kwmoduleshare.model.ShareConfig;

/**
 * The long-image panel of the "appthb" app, for a ready picture (KwShareBitmapFragment).
 */
public class KwSPHShareLongBitmapFragment extends KwShareLongBitmapFragment {

    public static KwSPHShareLongBitmapFragment newInstance(ShareConfig config) {
        KwSPHShareLongBitmapFragment fragment = new KwSPHShareLongBitmapFragment();
        fragment.config = config;
        return fragment;
    }
}
