/*
 * Binding object that assigns the auth screen's title bar field and wires the save view's taps to
 * onViewClicked, undoing both once in unbind.
 */
package com.quarinex.freshlegend.usercenter.user.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLRealNameAuthActivity_ViewBinding implements Unbinder {
    private FLRealNameAuthActivity target;

    private View saveView;

    public FLRealNameAuthActivity_ViewBinding(FLRealNameAuthActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FLRealNameAuthActivity_ViewBinding(final FLRealNameAuthActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
        saveView = view;
        // The debounced listener suppresses rapid repeat taps, so a quick double tap does not
        // start two submits.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FLRealNameAuthActivity target = this.target;
        // Clearing twice throws; the target is read into a local first so its field can still be
        // nulled after the reference is dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;

        saveView.setOnClickListener(null);
        saveView = null;
    }
}
