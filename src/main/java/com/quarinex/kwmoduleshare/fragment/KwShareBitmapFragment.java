/*
 * Shows the share's image bytes and gives exactly those bytes to whichever channel asks through
 * getShareImage, so every channel shares the same picture.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import app.social.ShareModule;
import io.reactivex.Observable;

/**
 * Shows a ready picture (the share's image bytes); it is shared as it is.
 */
public class KwShareBitmapFragment extends KidBaseFragment implements ShareModule.PosterCallback {

    private byte[] imageBytes;

    public static KwShareBitmapFragment newInstance(ShareEntity shareEntity) {
        KwShareBitmapFragment fragment = new KwShareBitmapFragment();
        // The bytes live in a field, not in arguments, so after the system recreates the fragment
        // they are null and getShareImage fails.
        fragment.imageBytes = shareEntity == null ? null : shareEntity.getImageBytes();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setAdjustViewBounds(true);
        if (imageBytes != null && imageBytes.length > 0) {
            // decodeByteArray returns null for bytes it cannot decode, which leaves the view blank
            // instead of failing.
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
        }
        return imageView;
    }

    @Override
    public Observable<byte[]> getShareImage(String channel) {
        // Missing bytes come out as an error Observable rather than null, so the channel's
        // subscriber takes its error path.
        return imageBytes == null ? Observable.<byte[]>error(new IllegalStateException("no image")) : Observable.just(imageBytes);
    }
}
