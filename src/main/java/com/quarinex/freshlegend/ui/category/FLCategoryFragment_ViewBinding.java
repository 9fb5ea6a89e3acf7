/*
 * Looks up each view the fragment needs by id and stores it in the matching fragment field,
 * failing at once if a view is missing or has the wrong type. It also attaches a click handler on
 * rl_search that calls onViewClicked. unbind reverses this by nulling the fields and detaching the
 * listener.
 */
package com.quarinex.freshlegend.ui.category;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.R;

public class FLCategoryFragment_ViewBinding implements Unbinder {
  private FLCategoryFragment target;

  private View rlSearchView;

  @UiThread
  public FLCategoryFragment_ViewBinding(final FLCategoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if rl_search is absent; the view is kept in rlSearchView so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    rlSearchView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.topLineView = Utils.findRequiredView(source, R.id.top_line_view, "field 'topLineView'");
    target.categoryHead = Utils.findRequiredViewAsType(source, R.id.category_head, "field 'categoryHead'", RelativeLayout.class);
    target.listViewCategory = Utils.findRequiredViewAsType(source, R.id.list_view_category, "field 'listViewCategory'", ListView.class);
    target.recyclerViewSubCategory = Utils.findRequiredViewAsType(source, R.id.recyclerView_sub_category, "field 'recyclerViewSubCategory'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.infoLoading = Utils.findRequiredViewAsType(source, R.id.info_loading, "field 'infoLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FLCategoryFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSearch = null;
    target.topLineView = null;
    target.categoryHead = null;
    target.listViewCategory = null;
    target.recyclerViewSubCategory = null;
    target.progress = null;
    target.infoLoading = null;

    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
  }
}
