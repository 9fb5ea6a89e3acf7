package com.quarinex.kwmoduleshare.fragment;

import com.quarinex.kwmoduleshare.model.ShareConfig;

/**
 * The long-image panel of the RKHY app; its poster centres itself with setHorizontalPadding.
 */
public class KwRkShareLongBitmapFragment extends KwShareLongBitmapFragment {

    public static KwRkShareLongBitmapFragment newInstance(ShareConfig config) {
        KwRkShareLongBitmapFragment fragment = new KwRkShareLongBitmapFragment();
        fragment.config = config;
        return fragment;
    }
}
