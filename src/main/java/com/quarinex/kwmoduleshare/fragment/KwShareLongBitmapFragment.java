/*
 * Share panel that hosts the config's extra fragment and, when that fragment is a PosterCallback,
 * turns a channel click into an image share. On a click it asks the extra fragment for image
 * bytes, stores them on the config's share entity on the main thread, and only then runs the base
 * class's channel click. An error goes to callback.onFailure instead. Any other extra fragment
 * leaves clicks to the base class unchanged.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.model.ShareConfig;

import app.social.ShareModule;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Shows the poster (the config's extra fragment) above WeChat / Moments / download buttons. A
 * click renders the poster to image bytes (ShareModule.PosterCallback) and shares those.
 */
public class KwShareLongBitmapFragment extends KwShareFragment {

    public static KwShareLongBitmapFragment newInstance(ShareConfig config) {
        KwShareLongBitmapFragment fragment = new KwShareLongBitmapFragment();
        // The config goes into the inherited field; onViewCreated and every click read it from
        // there.
        fragment.config = config;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_fragment_long_bitmap;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Fragment extra = config == null ? null : config.getFragmentExtra();
        // The isAdded check keeps an extra fragment that is already attached from being placed a
        // second time.
        if (extra != null && !extra.isAdded()) {
            // Runs synchronously, so the extra is attached before this method returns, even after
            // state has been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.share_fl_extra, extra).commitNowAllowingStateLoss();
        }
    }

    @Override
    protected void onChannelClick(final ShareChannel channel) {
        Fragment extra = config.getFragmentExtra();
        if (!(extra instanceof ShareModule.PosterCallback)) {
            super.onChannelClick(channel);
            return;
        }
        ((ShareModule.PosterCallback) extra).getShareImage(channel.getChannel())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        // The bytes must be on the entity before the base click runs, because that
                        // share reads the same entity; they replace any earlier bytes.
                        config.getShareEntity().setImageBytes(bytes);
                        // Qualified super: inside the anonymous Consumer a plain super call would
                        // not reach this fragment's parent class.
                        KwShareLongBitmapFragment.super.onChannelClick(channel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure no share runs at all.
                        callback.onFailure();
                    }
                });
    }

    /**
     * Changes only the left and right padding of the extra container and keeps top and bottom;
     * does nothing before the view exists or when the layout has no such container.
     */
    public void setHorizontalPadding(int left, int right) {
        View container = getView() == null ? null : getView().findViewById(R.id.share_fl_extra);
        if (container != null) {
            container.setPadding(left, container.getPaddingTop(), right, container.getPaddingBottom());
        }
    }
}
