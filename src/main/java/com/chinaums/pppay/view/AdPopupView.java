/*
 * Lays out an offer banner in a horizontal row on a white shadow background: a text view and a
 * close image after it. Callers set the text and the close image's click listener through the two
 * setters.
 */
package com.chinaums.pppay.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.R;

/**
 * The offer banner shown over the park card pay screen: the offer's text and a close image.
 */
public class AdPopupView extends LinearLayout {

    private final TextView adText;
    private final ImageView deleteImage;

    public AdPopupView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bg_shadow_white);
        adText = new TextView(context);
        // Width 0 with weight 1 lets the text fill whatever width the close image, at its own
        // size, leaves.
        addView(adText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        deleteImage = new ImageView(context);
        deleteImage.setImageResource(R.drawable.ppplugin_close);
        addView(deleteImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdTextString(String text) {
        adText.setText(text);
    }

    public void setOnDeleteImgClickListener(OnClickListener listener) {
        deleteImage.setOnClickListener(listener);
    }
}
