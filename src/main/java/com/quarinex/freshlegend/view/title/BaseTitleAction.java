/*
 * Base for title-bar actions that show one centered icon. The icon comes from an image URL when
 * one is set and from a drawable resource otherwise, in a square of DEFAULT_BAR_WIDTH dp.
 * Subclasses supply only the click handling.
 */
package com.quarinex.freshlegend.view.title;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.freshlegend.util.ImageLoaderUtils;

public abstract class BaseTitleAction implements TitleAction {
    int iconRes;
    String iconUrl;

    public BaseTitleAction(int res) {
        this.iconRes = res;
    }

    public BaseTitleAction(String resUrl) {
        this.iconUrl=resUrl;
    }

    @Override
    public View createView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        if(TextUtils.isEmpty(iconUrl)){
            imageView.setImageResource(iconRes);
        }else{
            ImageLoaderUtils.displayOriginal(imageView,iconUrl);
        }
        return imageView;
    }

    /**
     * Affects only views created after this call, and only while iconUrl is empty.
     */
    public void setIconRes(int iconRes){
        this.iconRes=iconRes;
    }
    @Override
    public ViewGroup.LayoutParams getActionLayoutParams() {
        // For example, 48 dp at density 2 gives (int)(96 + 0.5) = 96 px for both width and height.
        int length = TitleBarLayout.dpToPx(TitleBarLayout.DEFAULT_BAR_WIDTH);
        ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(length, length);
        return param;
    }
}
