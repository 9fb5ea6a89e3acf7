/*
 * Binds the payment-password screen's title bar, password grid and tip text to the activity's
 * fields, and clears them again. If any of the three views is missing from the layout, the lookup
 * fails at bind time.
 */
package com.quarinex.freshlegend.wallet.membercard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jungly.gridpasswordview.GridPasswordView;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLCodePayPwdActivity_ViewBinding implements Unbinder {
    private FLCodePayPwdActivity target;

    /**
     * Searches under the window's decor view, so the content view must be set before binding.
     */
    public FLCodePayPwdActivity_ViewBinding(FLCodePayPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FLCodePayPwdActivity_ViewBinding(FLCodePayPwdActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", GridPasswordView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TypeFaceTextView.class);
    }

    @Override
    public void unbind() {
        FLCodePayPwdActivity target = this.target;
        // The first unbind() nulls target, so a second call throws instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.etPassword = null;
        target.tvTip = null;

    }
}
