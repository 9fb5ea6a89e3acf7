/*
 * ButterKnife binding for FLCategoryFragment. It fills the fragment's view fields from the
 * inflated layout, sends root view clicks to onViewClicked, and clears both on unbind. Lookups use
 * R ids, while the fragment's annotations use R2 ids.
 */
package com.quarinex.freshlegend.category.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.view.NoScrollViewPager;

public class FLCategoryFragment_ViewBinding implements Unbinder {
  private FLCategoryFragment target;

  private View viewSource;

  public FLCategoryFragment_ViewBinding(final FLCategoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has a different type. The message names the
    // field.
    target.topLineView = Utils.findRequiredView(source, R.id.top_line_view, "field 'topLineView'");
    target.categoryHead = Utils.findRequiredViewAsType(source, R.id.category_head, "field 'categoryHead'", RelativeLayout.class);
    target.listViewCategory = Utils.findRequiredViewAsType(source, R.id.list_view_category, "field 'listViewCategory'", ListView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.infoLoading = Utils.findRequiredViewAsType(source, R.id.info_loading, "field 'infoLoading'", RelativeLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    viewSource = source;
    // Debounces repeated clicks before calling the fragment's handler.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FLCategoryFragment target = this.target;
    // A second unbind throws. FLCategoryFragment calls unbind once, in onDestroyView, behind a
    // null check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLineView = null;
    target.categoryHead = null;
    target.listViewCategory = null;
    target.progress = null;
    target.infoLoading = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Detaching the listener drops the root view's reference back to the fragment.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
