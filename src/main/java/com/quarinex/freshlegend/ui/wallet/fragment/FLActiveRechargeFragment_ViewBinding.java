/*
 * Binds the recharge fragment's views and its recharge click for the fragment. The constructor
 * looks up each required view by id, stores it in the fragment's field, and wires the recharge
 * view to onViewClicked through a debouncing listener. unbind clears those fields and the
 * listener, and it may run only once.
 */
package com.quarinex.freshlegend.ui.wallet.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;

public class FLActiveRechargeFragment_ViewBinding implements Unbinder {
	private FLActiveRechargeFragment target;

	/**
	 * Kept so that unbind can remove the click listener it installed.
	 */
	private View tvRechargeView;

	@UiThread
	public FLActiveRechargeFragment_ViewBinding(final FLActiveRechargeFragment target, View source) {
		this.target = target;

		target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
		target.gvType = Utils.findRequiredViewAsType(source, R.id.gv_type, "field 'gvType'", NoScrollGridView.class);
		target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyViewLayout.class);
		// Looked up once and used both as the tvRecharge field and as the click source.
		View tvRechargeView = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
		target.tvRecharge = Utils.castView(tvRechargeView, R.id.tv_recharge, "field 'tvRecharge'", TypeFaceTextView.class);
		this.tvRechargeView = tvRechargeView;
		// Uses a debouncing listener, so rapid repeat taps are collapsed before onViewClicked is
		// called.
		tvRechargeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TypeFaceTextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FLActiveRechargeFragment target = this.target;
		// A second unbind throws, because target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.scrollView = null;
		target.gvType = null;
		target.emptyView = null;
		target.tvRecharge = null;
		target.tvRule = null;

		// Removing the listener drops the listener's reference to the fragment.
		tvRechargeView.setOnClickListener(null);
		tvRechargeView = null;
	}
}
