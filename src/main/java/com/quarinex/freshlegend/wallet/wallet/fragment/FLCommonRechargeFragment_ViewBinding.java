/*
 * Connects FLCommonRechargeFragment's annotated view fields to the views found by ID in the source
 * view. It also wires the recharge button's click to onViewClicked through a
 * DebouncingOnClickListener. unbind() clears those fields and the listener, and it may be called
 * only once, because a second call throws IllegalStateException.
 */
package com.quarinex.freshlegend.wallet.wallet.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.freshlegend.wallet.R;

public class FLCommonRechargeFragment_ViewBinding implements Unbinder {
    private FLCommonRechargeFragment target;

    /**
     * Kept so unbind() can detach the click listener from the same view it was set on.
     */
    private View tvRechargeView;

    public FLCommonRechargeFragment_ViewBinding(final FLCommonRechargeFragment target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.gvType = Utils.findRequiredViewAsType(source, R.id.gv_type, "field 'gvType'", NoScrollGridView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyViewLayout.class);
        View view;
        // Each findRequired call throws if its ID is missing from source, so every bound ID must
        // exist in the inflated layout.
        view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
        target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TypeFaceTextView.class);
        tvRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TypeFaceTextView.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FLCommonRechargeFragment target = this.target;
        // target is set to null just below, so a repeated unbind stops at this check instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.gvType = null;
        target.emptyView = null;
        target.tvRecharge = null;
        target.tvRule = null;
        target.rlContent = null;

        tvRechargeView.setOnClickListener(null);
        tvRechargeView = null;
    }
}
