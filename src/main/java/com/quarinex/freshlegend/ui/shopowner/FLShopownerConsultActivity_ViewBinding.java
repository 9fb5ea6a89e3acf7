/*
 * Connects FLShopownerConsultActivity's title bar, content frame and consult button to views found
 * by id under a root view, and sends button clicks to onViewClicked. The one-argument constructor
 * uses the window decor view as root. unbind clears each field and the listener, and throws if
 * called a second time.
 */
package com.quarinex.freshlegend.ui.shopowner;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLShopownerConsultActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null marks the binding as already cleared.
     */
    private FLShopownerConsultActivity target;

    /**
     * Held so unbind can remove the listener after the activity's field is nulled.
     */
    private View viewTvConsult;

    public FLShopownerConsultActivity_ViewBinding(FLShopownerConsultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FLShopownerConsultActivity_ViewBinding(final FLShopownerConsultActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.flContentConsult = Utils.findRequiredViewAsType(source, R.id.fl_content_consult, "field 'flContentConsult'", FrameLayout.class);
        // A missing id fails here with a message naming both the field and the click method.
        view = Utils.findRequiredView(source, R.id.tv_consult, "field 'tvConsult' and method 'onViewClicked'");
        target.tvConsult = Utils
                .castView(view, R.id.tv_consult, "field 'tvConsult'", TypeFaceTextView.class);
        viewTvConsult = view;
        // Debounced, so quick repeat taps do not navigate twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FLShopownerConsultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a repeated unbind reaches the exception rather than running again.
        this.target = null;

        target.titleBar = null;
        target.flContentConsult = null;
        target.tvConsult = null;

        viewTvConsult.setOnClickListener(null);
        viewTvConsult = null;
    }
}
