package com.quarinex.freshlegend.util;

import android.app.Activity;

import com.quarinex.freshlegend.view.title.TitleBarLayout;

/**
 * 标题栏设置, the same look as FreshLegendUtils.setupTitleBar (white bar, back arrow that calls onBackPressed).
 */
public class TitleBarUtils {

    public static void setupTitleBar(Activity activity, TitleBarLayout layout, String title) {
        FreshLegendUtils.setupTitleBar(activity, layout, title);
    }
}
