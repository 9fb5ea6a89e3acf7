/*
 * Binding object that looks up the gender screen's views in a given root, assigns them to the
 * activity's fields, and routes taps on the two rows to onViewClicked; unbind reverses all of this
 * exactly once.
 */
package com.quarinex.freshlegend.usercenter.user.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLGenderActivity_ViewBinding implements Unbinder {
    private FLGenderActivity target;

    private View maleView;
    private View femaleView;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * set when this runs.
     */
    public FLGenderActivity_ViewBinding(FLGenderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FLGenderActivity_ViewBinding(final FLGenderActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, and names
        // the field in the message.
        target.ivMale = Utils.findRequiredViewAsType(source, R.id.iv_male, "field 'ivMale'", ImageView.class);
        target.ivFemale = Utils.findRequiredViewAsType(source, R.id.iv_female, "field 'ivFemale'", ImageView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_male, "method 'onViewClicked'");
        maleView = view;
        // The debouncing listener suppresses rapid repeat taps, and it passes the clicked view on
        // so onViewClicked can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_female, "method 'onViewClicked'");
        femaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FLGenderActivity target = this.target;
        // A second unbind call fails here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMale = null;
        target.ivFemale = null;
        target.titleBar = null;

        // Listeners are detached so the row views no longer hold references back to the activity.
        maleView.setOnClickListener(null);
        maleView = null;
        femaleView.setOnClickListener(null);
        femaleView = null;
    }
}
