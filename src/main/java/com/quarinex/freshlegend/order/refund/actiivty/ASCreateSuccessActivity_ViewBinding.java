/*
 * Connects ASCreateSuccessActivity's annotated fields and its click handler to the views of its
 * layout, and later undoes that connection. The constructor looks up each id under the source
 * view, casts the view and stores it on the activity. For the two buttons it also keeps the raw
 * view and attaches a debouncing listener that forwards to onViewClicked. unbind clears all of
 * this in one pass and works only once per instance.
 */
package com.quarinex.freshlegend.order.refund.actiivty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class ASCreateSuccessActivity_ViewBinding implements Unbinder {

    private ASCreateSuccessActivity target;
    /**
     * The raw button views are kept here so unbind can still detach their listeners after the
     * activity's fields are nulled.
     */
    private View tvBackView;
    private View tvSubmitView;

    public ASCreateSuccessActivity_ViewBinding(ASCreateSuccessActivity target) {
        // Without an explicit root, views are searched under the window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ASCreateSuccessActivity_ViewBinding(final ASCreateSuccessActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type, so a mismatched layout fails at bind time rather than at first use.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TypeFaceTextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TypeFaceTextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TypeFaceTextView.class);
        target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_orderId, "field 'tvOrderId'", TypeFaceTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        tvBackView = view;
        // The debouncing listener ignores a tap that comes before the previous tap's handling has
        // cleared the main thread, so a quick double tap does not navigate twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ASCreateSuccessActivity target = this.target;
        // A second call finds target already null and throws; the activity guards only against a
        // null binder, not against calling unbind twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvTime = null;
        target.tvType = null;
        target.tvState = null;
        target.tvOrderId = null;
        target.tvBack = null;
        target.tvSubmit = null;

        // Detaching the listeners drops the anonymous classes that capture target, so the views no
        // longer reach the finished activity.
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
