/*
 * Shows the share QR code with its own layouts, picking the RK or regular one when the view is
 * inflated. After the parent's view setup it hides the code-type row when isH5Wipe is set, and
 * always in the RK app.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import app.social.ShareModule;

public class KwShareQrCodeFragment extends KwSharePosterFragment implements ShareModule.PosterCallback {

    public static KwShareQrCodeFragment newInstance(ShareEntity shareEntity) {
        KwShareQrCodeFragment fragment = new KwShareQrCodeFragment();
        fragment.setShareEntity(shareEntity);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is chosen from isRkApp when the view is inflated, so the flag must already
        // hold its value at this point.
        return inflater.inflate(isRkApp ? R.layout.share_rk_fragment_qrcode : R.layout.share_fragment_qrcode, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The RK check runs second, so in the RK app the row stays hidden whatever isH5Wipe holds.
        view.findViewById(R.id.cl_qr_and_mini_ll).setVisibility(isH5Wipe ? View.GONE : View.VISIBLE);
        if (isRkApp) {
            view.findViewById(R.id.cl_qr_and_mini_ll).setVisibility(View.GONE);
        }
    }
}
