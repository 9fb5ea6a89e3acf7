/*
 * Connects FLConsultApplyActivity's view fields to views found by id under a root view, and routes
 * clicks on the submit button to the activity's onClick. The one-argument constructor uses the
 * activity's window decor view as that root. unbind reverses the binding exactly once: it nulls
 * each bound field and removes the click listener.
 */
package com.quarinex.freshlegend.ui.shopowner;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLConsultApplyActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
     */
    private FLConsultApplyActivity target;

    /**
     * Kept separately so unbind can remove the listener after the activity's own field has been
     * cleared.
     */
    private View viewTvConsultApply;

    public FLConsultApplyActivity_ViewBinding(FLConsultApplyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FLConsultApplyActivity_ViewBinding(final FLConsultApplyActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with a message naming the field when the id is absent from the layout,
        // so a renamed id breaks binding immediately.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
        target.ivHeaderImg = Utils.findRequiredViewAsType(source, R.id.iv_header_img, "field 'ivHeaderImg'", ImageView.class);
        target.tvName = Utils
                .findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TypeFaceTextView.class);
        target.tvAddress = Utils
                .findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TypeFaceTextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", TypeFaceEditText.class);
        // The same view is found once and then cast, so the field and the click listener refer to
        // one object.
        view = Utils.findRequiredView(source, R.id.tv_consult_apply, "field 'tvConsultApply' and method 'onClick'");
        target.tvConsultApply = Utils
                .castView(view, R.id.tv_consult_apply, "field 'tvConsultApply'", TypeFaceTextView.class);
        viewTvConsultApply = view;
        // The debouncing listener ignores rapid repeat clicks, which keeps a double tap from
        // sending two consultations.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FLConsultApplyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a second unbind hits the check above instead of
        // running again.
        this.target = null;

        target.titleBar = null;
        target.dividerView = null;
        target.ivHeaderImg = null;
        target.tvName = null;
        target.tvAddress = null;
        target.etContent = null;
        target.tvConsultApply = null;

        viewTvConsultApply.setOnClickListener(null);
        viewTvConsultApply = null;
    }
}
