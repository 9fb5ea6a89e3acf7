/*
 * Finds the empty-state view and the result list by id in the given source view and stores them in
 * the fragment. unbind clears both fields and the target, and throws if it is called a second
 * time.
 */
package com.quarinex.freshlegend.ui.search.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;

/**
 * Binds the fl_fragment_composite_search views (ids 2131427763 and 2131428461 in the fragment's
 * annotations) into its fields.
 */
public class FLCompositeSearchFragment_ViewBinding implements Unbinder {
  private FLCompositeSearchFragment target;

  @UiThread
  public FLCompositeSearchFragment_ViewBinding(FLCompositeSearchFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of another type, naming the field in its
    // message.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_composite, "field 'emptyView'", EmptyViewLayout.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv_composite, "field 'rcv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FLCompositeSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.rcv = null;
  }
}
