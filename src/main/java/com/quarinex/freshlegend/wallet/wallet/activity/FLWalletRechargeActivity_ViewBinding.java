/*
 * Binds FLWalletRechargeActivity's five annotated view fields to views in its window. It sets no
 * click listeners. unbind nulls those fields, and a second call throws.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLWalletRechargeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which uses the null to detect a repeated call.
     */
    private FLWalletRechargeActivity target;

    public FLWalletRechargeActivity_ViewBinding(FLWalletRechargeActivity target) {
        // Uses the window's decor view as the lookup root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public FLWalletRechargeActivity_ViewBinding(FLWalletRechargeActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view is not of the given class.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.tvYue = Utils.findRequiredViewAsType(source, R.id.tv_yue, "field 'tvYue'", TypeFaceTextView.class);
        target.llYue = Utils.findRequiredViewAsType(source, R.id.ll_yue, "field 'llYue'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FLWalletRechargeActivity target = this.target;
        // A repeated unbind throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.tvYue = null;
        target.llYue = null;
    }
}
