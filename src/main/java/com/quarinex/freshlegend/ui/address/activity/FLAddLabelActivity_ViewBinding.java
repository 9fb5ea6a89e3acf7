/*
 * Binds FLAddLabelActivity's annotated fields to views looked up by id in a source view. It routes
 * clicks on the confirm text and on the root layout to onViewClicked. The one-argument constructor
 * uses the window's decor view as that source. The two clickable views are also kept in their own
 * fields, so unbind can detach their listeners after clearing the target's fields. unbind sets
 * target to null first, so a second call throws IllegalStateException.
 */
package com.quarinex.freshlegend.ui.address.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;

public class FLAddLabelActivity_ViewBinding implements Unbinder {
  private FLAddLabelActivity target;

  private View viewTvSure;

  private View viewRlRootView;

  public FLAddLabelActivity_ViewBinding(FLAddLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FLAddLabelActivity_ViewBinding(final FLAddLabelActivity target, View source) {
    this.target = target;

    View view;
    // These required lookups throw if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.edtLabel = Utils.findRequiredViewAsType(source, R.id.edt_label, "field 'edtLabel'", EditTextPreime.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TypeFaceTextView.class);
    viewTvSure = view;
    // The debouncing listener drops a click that arrives in the same main-loop turn as an earlier
    // one, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlCustomLabel = Utils.findRequiredViewAsType(source, R.id.rl_custom_label, "field 'rlCustomLabel'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_root_view, "field 'rlRootView' and method 'onViewClicked'");
    target.rlRootView = Utils.castView(view, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    viewRlRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FLAddLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtLabel = null;
    target.tvSure = null;
    target.rlCustomLabel = null;
    target.rlRootView = null;

    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
    viewRlRootView.setOnClickListener(null);
    viewRlRootView = null;
  }
}
