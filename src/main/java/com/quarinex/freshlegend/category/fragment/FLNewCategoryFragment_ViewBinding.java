/*
 * Binds the fragment's tab layout, title bar and view pager by id when constructed, using
 * Utils.findRequiredViewAsType, which raises an error if a view is missing or has the wrong type.
 * unbind sets the same three fields to null. Only one unbind succeeds, because the first clears
 * target.
 */
package com.quarinex.freshlegend.category.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLNewCategoryFragment_ViewBinding implements Unbinder {
  private FLNewCategoryFragment target;

  public FLNewCategoryFragment_ViewBinding(FLNewCategoryFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titlebar'", TitleBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FLNewCategoryFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.titlebar = null;
    target.mViewPager = null;
  }
}
