package com.quarinex.kwmoduleshare.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarinex.kwmoduleshare.model.ShareConfig;

/**
 * Panel without buttons for a share to one channel (ShareModule.setChannelCode): it runs that
 * channel as soon as it is shown and closes with the channel's outcome.
 */
public class KwShareEmptyFragment extends KwShareFragment {

    private boolean started;

    public static KwShareEmptyFragment newInstance(ShareConfig config) {
        KwShareEmptyFragment fragment = new KwShareEmptyFragment();
        fragment.config = config;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setDimAmount(0f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!started && config != null && config.getChannels() != null && !config.getChannels().isEmpty()) {
            started = true;
            onChannelClick(config.getChannels().get(0));
        }
    }
}
