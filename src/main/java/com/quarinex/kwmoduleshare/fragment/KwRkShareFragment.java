/*
 * Builds on the standard channel panel by placing a QR poster of the share in the header container
 * above the buttons; the base class still builds the buttons and handles the outcome.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.os.Bundle;
import android.view.View;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.model.ShareConfig;

/**
 * The panel of the RKHY app: a preview of the share (the QR poster) above the channel buttons.
 */
public class KwRkShareFragment extends KwShareFragment {

    public static KwRkShareFragment newInstance(ShareConfig config) {
        KwRkShareFragment fragment = new KwRkShareFragment();
        // The config lives in a field rather than in arguments, so after the system recreates the
        // fragment it is null and the base onCreate dismisses the panel.
        fragment.config = config;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The poster is added only on first creation; on restore the child fragment manager brings
        // it back itself. commitNowAllowingStateLoss runs the transaction at once, so the poster
        // is in place before this method returns.
        if (config != null && config.getShareEntity() != null && savedInstanceState == null) {
            view.findViewById(R.id.share_fl_header).setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.share_fl_header, KwShareQrCodeFragment.newInstance(config.getShareEntity()))
                    .commitNowAllowingStateLoss();
        }
    }
}
