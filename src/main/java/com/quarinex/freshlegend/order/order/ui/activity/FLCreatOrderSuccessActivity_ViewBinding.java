/*
 * Binding helper for the order-success screen. Constructing it finds the title bar and both
 * buttons under a source view and assigns the title bar to the activity. It sets click listeners
 * on both buttons that forward to onViewClicked. unbind reverses all of this exactly once.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLCreatOrderSuccessActivity_ViewBinding implements Unbinder {
    private FLCreatOrderSuccessActivity target;

    /**
     * Kept so unbind can detach the listeners from the same views they were set on.
     */
    private View backHomeView;
    private View goOrderListView;

    public FLCreatOrderSuccessActivity_ViewBinding(FLCreatOrderSuccessActivity target) {
        // Without an explicit source, the views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public FLCreatOrderSuccessActivity_ViewBinding(final FLCreatOrderSuccessActivity target, View source) {
        this.target = target;

        // findRequiredView fails with an exception naming the field or method when the id is
        // absent from the layout.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        View view = Utils.findRequiredView(source, R.id.tv_back_home, "method 'onViewClicked'");
        backHomeView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap cannot start two
        // navigations.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go_orderlist, "method 'onViewClicked'");
        goOrderListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        FLCreatOrderSuccessActivity target = this.target;
        // A null target means unbind already ran, so a second call throws rather than silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first, so any later unbind hits the exception above.
            this.target = null;

            target.titleBar = null;

            backHomeView.setOnClickListener(null);
            backHomeView = null;
            goOrderListView.setOnClickListener(null);
            goOrderListView = null;
        }
    }
}
