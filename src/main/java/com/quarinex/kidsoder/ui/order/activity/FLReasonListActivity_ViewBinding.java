/*
 * Links FLReasonListActivity's four view fields to views of its layout and sends clicks on the
 * ensure text and the cancel icon to the activity's onViewClicked, passing the clicked view.
 * unbind reverses this: it clears the activity's fields, then removes the two click listeners,
 * which are kept in their own fields for that purpose. The bindings can be cleared once; a second
 * unbind throws IllegalStateException.
 */
package com.quarinex.kidsoder.ui.order.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.R;

/**
 * Binds the reason list, its title row and the ensure / cancel buttons, whose clicks go to
 * onViewClicked.
 */
public class FLReasonListActivity_ViewBinding implements Unbinder {
    private FLReasonListActivity target;

    private View viewTvEnsure;
    private View viewIvCancel;

    public FLReasonListActivity_ViewBinding(FLReasonListActivity target) {
        // Looks views up in the whole window, so the activity's content view must already be set
        // or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public FLReasonListActivity_ViewBinding(final FLReasonListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the message names the field and
        // method that needed it.
        view = Utils.findRequiredView(source, R.id.tv_ensure, "field 'tvEnsure' and method 'onViewClicked'");
        target.tvEnsure = Utils.castView(view, R.id.tv_ensure, "field 'tvEnsure'", TypeFaceTextView.class);
        viewTvEnsure = view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks, so a quick double
        // tap on ensure normally reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lvReason = Utils.findRequiredViewAsType(source, R.id.lv_reason, "field 'lvReason'", ListView.class);
        view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
        target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        viewIvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FLReasonListActivity target = this.target;
        // target is nulled before anything else is cleared, so a second unbind stops here instead
        // of clearing fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvEnsure = null;
        target.lvReason = null;
        target.ivCancel = null;
        target.rlTitle = null;

        // The listeners capture target, so removing them stops the views from keeping the activity
        // reachable.
        viewTvEnsure.setOnClickListener(null);
        viewTvEnsure = null;
        viewIvCancel.setOnClickListener(null);
        viewIvCancel = null;
    }
}
