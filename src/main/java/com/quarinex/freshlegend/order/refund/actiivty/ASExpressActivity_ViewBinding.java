/*
 * Connects an ASExpressActivity to its layout: the constructor looks up each required view by id
 * inside a source view, stores it in the activity's fields, and attaches debouncing click
 * listeners that forward taps on the submit button, the express-name row and the scan icon to
 * target.onViewClicked. unbind reverses this by nulling the fields and detaching the listeners,
 * and it may run only once per binding.
 */
package com.quarinex.freshlegend.order.refund.actiivty;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.GoodsListView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class ASExpressActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private ASExpressActivity target;

    /**
     * Kept only so unbind can remove the click listeners from these three views.
     */
    private View submitView;
    private View expressNameView;
    private View scanView;

    public ASExpressActivity_ViewBinding(ASExpressActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    public ASExpressActivity_ViewBinding(final ASExpressActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the quoted field, if the id is absent or the view has another
        // type, so a layout missing any of these views cannot bind.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.ivStoreLogo = Utils.findRequiredViewAsType(source, R.id.iv_store_logo, "field 'ivStoreLogo'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TypeFaceTextView.class);
        target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GoodsListView.class);
        target.tvNameDesc = Utils.findRequiredViewAsType(source, R.id.tv_name_desc, "field 'tvNameDesc'", TypeFaceTextView.class);
        target.tvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tvExpressName'", TypeFaceTextView.class);
        target.tvCodeDesc = Utils.findRequiredViewAsType(source, R.id.tv_code_desc, "field 'tvCodeDesc'", TypeFaceTextView.class);
        target.etExpressCode = Utils.findRequiredViewAsType(source, R.id.et_express_code, "field 'etExpressCode'", TypeFaceEditText.class);
        // The submit view is found once and then cast, so the same instance becomes both the
        // tvSubmit field and the click source.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        submitView = view;
        // The debouncing listener ignores repeat clicks until the current one has been handled, so
        // a quick double tap does not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TypeFaceTextView.class);
        // This row and the scan icon get no field; their clicks reach onViewClicked with the
        // clicked View as argument.
        view = Utils.findRequiredView(source, R.id.rl_express_name, "method 'onViewClicked'");
        expressNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wl_scan, "method 'onViewClicked'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ASExpressActivity target = this.target;
        // The target is read and cleared before any field is touched, so a second unbind fails at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.ivStoreLogo = null;
        target.tvName = null;
        target.gv = null;
        target.tvNameDesc = null;
        target.tvExpressName = null;
        target.tvCodeDesc = null;
        target.etExpressCode = null;
        target.tvSubmit = null;
        target.tvRefundMoney = null;

        // Removing the listeners drops the references they hold to the activity.
        submitView.setOnClickListener(null);
        submitView = null;
        expressNameView.setOnClickListener(null);
        expressNameView = null;
        scanView.setOnClickListener(null);
        scanView = null;
    }
}
