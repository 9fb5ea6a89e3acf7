/*
 * Title-bar action drawn as a centered image in a 48-by-48 square sized through
 * TitleBarLayout.dip2px; subclasses supply performAction.
 */
package com.quarinex.kidsoder.view.title;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class ImageAction implements IAction {

    int drawable;

    public ImageAction(int imageResId) {
        drawable = imageResId;
    }

    @Override
    public View getActionView(Context mContext) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(drawable);
        return imageView;
    }

    /**
     * Changes only the resource read by later getActionView calls; an image view built earlier
     * keeps its picture.
     */
    public void replaceDrawable(int resId) {
        drawable = resId;
    }

    @Override
    public ViewGroup.LayoutParams getActionLayoutParams() {
        int size = TitleBarLayout.dip2px(48);
        return new LinearLayout.LayoutParams(size, size);
    }
}
