package com.quarinex.kwmoduleshare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.kwmoduleshare.R;

/**
 * The QR poster of the "czj" source; it takes the share of the panel it is shown in.
 */
public class KwCzjShareQrcodeFragment extends KwSharePosterFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_fragment_qrcode, container, false);
    }
}
