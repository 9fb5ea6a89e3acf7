/*
 * Binds FLGoodCategoryFragment's RecyclerView field from the inflated layout and nulls it on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.quarinex.freshlegend.category.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.module_category.R;

public class FLGoodCategoryFragment_ViewBinding implements Unbinder {
  private FLGoodCategoryFragment target;

  public FLGoodCategoryFragment_ViewBinding(FLGoodCategoryFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.recyclerViewCategory = Utils.findRequiredViewAsType(source, R.id.recyclerView_category, "field 'recyclerViewCategory'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FLGoodCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewCategory = null;
  }
}
