/*
 * Attaches the success screen's views to FLCreateRefundSucessActivity and wires its two buttons to
 * the activity's onViewClicked. Four display views are simply found and cast. The back-home and
 * progress views are also kept in their own fields, so that unbind can later remove their click
 * listeners and release them along with the target's references.
 */
package com.quarinex.freshlegend.ui.refunds.actiivty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLCreateRefundSucessActivity_ViewBinding implements Unbinder {
    private FLCreateRefundSucessActivity target;

    /**
     * Held only so unbind can detach the listeners; the activity's own fields are nulled
     * separately.
     */
    private View tvBackHomeView;
    private View tvProgressView;

    @UiThread
    public FLCreateRefundSucessActivity_ViewBinding(FLCreateRefundSucessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FLCreateRefundSucessActivity_ViewBinding(final FLCreateRefundSucessActivity target, View source) {
        this.target = target;


        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TypeFaceTextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TypeFaceTextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TypeFaceTextView.class);

        View view;
        // findRequiredView finds the view first and castView then checks its type, so the same
        // view object feeds both the target field and the listener.
        view = Utils.findRequiredView(source, R.id.tv_back_home, "field 'tvBackHome' and method 'onViewClicked'");
        target.tvBackHome = Utils.castView(view, R.id.tv_back_home, "field 'tvBackHome'", TypeFaceTextView.class);
        tvBackHomeView = view;
        // The debouncing listener drops a click that arrives in quick succession after another,
        // then forwards the clicked view so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_progress, "field 'tvProgress' and method 'onViewClicked'");
        target.tvProgress = Utils.castView(view, R.id.tv_progress, "field 'tvProgress'", TypeFaceTextView.class);
        tvProgressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FLCreateRefundSucessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvTime = null;
        target.tvType = null;
        target.tvState = null;
        target.tvBackHome = null;
        target.tvProgress = null;

        // Listeners are removed before the view references are dropped; otherwise the views would
        // keep the anonymous listeners, which hold the activity.
        tvBackHomeView.setOnClickListener(null);
        tvBackHomeView = null;
        tvProgressView.setOnClickListener(null);
        tvProgressView = null;
    }
}
