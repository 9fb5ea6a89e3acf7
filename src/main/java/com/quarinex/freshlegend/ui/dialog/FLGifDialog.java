/*
 * Shows a frameless, loading-styled dialog that plays an animated GIF from resources using the
 * pl.droidsonroids.gif library. onCreateView inflates the view and onViewCreated decodes the GIF
 * and attaches it. onActivityCreated stops taps outside the window from closing the dialog.
 */
package com.quarinex.freshlegend.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.freshlegend.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FLGifDialog extends com.quarinex.component.dialog.KidDialogFragment {

    GifDrawable gifDrawable;

    private GifImageView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fl_gif_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView  = (pl.droidsonroids.gif.GifImageView) view.findViewById(R.id.iv_gif_loading);

        try {
            // GifDrawable decodes the resource when it is constructed and throws IOException if
            // the resource cannot be read. In that case the catch below leaves the image view
            // empty.
            gifDrawable = new GifDrawable(getResources(), R.drawable.fl_loading_touming_gif);
            loadingView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            // the dialog is shown without the animation
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog exists by this point. Taps outside its window no longer cancel it.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
