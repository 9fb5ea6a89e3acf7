/*
 * Title bar action whose view is a centred, unscaled image. The image comes from a url when one is
 * set and from a drawable resource otherwise. Subclasses supply performAction.
 */
package com.quarinex.freshlegend.view.title;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.freshlegend.util.ImageLoaderUtils;

/**
 * Title bar action showing an image
 */
public abstract class ImageAction implements IAction {

    int drawable;
    String url;

    public ImageAction(int drawable) {
        super();
        this.drawable = drawable;
    }

    public ImageAction(String url) {
        super();
        this.url = url;
    }

    @Override
    public View getActionView(Context mContext) {
        ImageView imgBtn = new ImageView(mContext);
        imgBtn.setScaleType(ImageView.ScaleType.CENTER);

        // The url takes priority when it is non-empty. The drawable constructor leaves url null,
        // and the url constructor leaves drawable at 0.
        if (TextUtils.isEmpty(url)) {
            imgBtn.setImageResource(drawable);
        } else {
            ImageLoaderUtils.displayImage(imgBtn, url);
        }
        return imgBtn;
    }

    /**
     * Only later getActionView calls use the new drawable. Views already built keep their image,
     * and a non-empty url still overrides it.
     */
    public void replaceDrawable(int drawable) {
        this.drawable = drawable;
    }

    @Override
    public ViewGroup.LayoutParams getActionLayoutParams() {
        // Square slot of 48, passed through TitleBarLayout.dip2px for both width and height.
        int size = TitleBarLayout.dip2px(48);
        return new LinearLayout.LayoutParams(size, size);
    }

}
