/*
 * Looks up the product search sort bar and content container in a source view and stores them in
 * the fragment. It attaches one shared click listener to the three sort options. unbind clears
 * every field, detaches the listeners and drops the fragment, and throws if it is run twice.
 */
package com.quarinex.freshlegend.ui.search.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.R;

/**
 * Binds the fl_fragment_search_prod sort bar into the fragment's fields and routes clicks on the default,
 * sales and price sorts to onViewClicked.
 */
public class FLProdFragment_ViewBinding implements Unbinder {
  private FLProdFragment target;

  /**
   * The three clickable views are held here, apart from the fragment fields, so unbind can still
   * reach them to detach the listener.
   */
  private View rlSalesView;

  private View llDefaultView;

  private View rlPriceView;

  @UiThread
  public FLProdFragment_ViewBinding(final FLProdFragment target, View source) {
    this.target = target;

    View view;
    // One debouncing listener serves all three sorts, and onViewClicked tells them apart by the
    // view passed in. Rapid repeat clicks are dropped.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // findRequiredView throws if the id is absent; castView then checks that the view is a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_sales, "field 'rlSales' and method 'onViewClicked'");
    target.rlSales = Utils.castView(view, R.id.rl_sales, "field 'rlSales'", RelativeLayout.class);
    rlSalesView = view;
    view.setOnClickListener(click);
    // The divider lines are bound as plain views, with no cast.
    target.vLine1 = Utils.findRequiredView(source, R.id.vLine1, "field 'vLine1'");
    target.tvNormal = Utils.findRequiredViewAsType(source, R.id.tvNormal, "field 'tvNormal'", TextView.class);
    target.vLine3 = Utils.findRequiredView(source, R.id.vLine3, "field 'vLine3'");
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.vLine2 = Utils.findRequiredView(source, R.id.vLine2, "field 'vLine2'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_default, "field 'llDefault' and method 'onViewClicked'");
    target.llDefault = Utils.castView(view, R.id.ll_default, "field 'llDefault'", RelativeLayout.class);
    llDefaultView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.rl_price, "field 'rlPrice' and method 'onViewClicked'");
    target.rlPrice = Utils.castView(view, R.id.rl_price, "field 'rlPrice'", RelativeLayout.class);
    rlPriceView = view;
    view.setOnClickListener(click);
    target.frContent = Utils.findRequiredViewAsType(source, R.id.fr_content, "field 'frContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FLProdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here is what makes any later unbind throw at the check above.
    this.target = null;

    target.rlSales = null;
    target.vLine1 = null;
    target.tvNormal = null;
    target.vLine3 = null;
    target.tvAmount = null;
    target.vLine2 = null;
    target.tvPrice = null;
    target.llDefault = null;
    target.rlPrice = null;
    target.frContent = null;

    // Removing the listeners releases the fragment they capture.
    rlSalesView.setOnClickListener(null);
    rlSalesView = null;
    llDefaultView.setOnClickListener(null);
    llDefaultView = null;
    rlPriceView.setOnClickListener(null);
    rlPriceView = null;
  }
}
