/*
 * Connects the map picker screen to its layout: the back view, the community title, the map view,
 * the address input and the search bar. The back view, the address input and the search bar send
 * taps to the single onViewClicked. unbind nulls all five fields and removes those three
 * listeners.
 */
package com.quarinex.freshlegend.ui.address.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.amap.api.maps2d.MapView;
import com.quarinex.component.view.font.TypeFaceTextView;

import com.quarinex.freshlegend.R;

/**
 * Binds the views and clicks of FLMapSelectActivity, in the form butterknife-compiler gives.
 */
public class FLMapSelectActivity_ViewBinding implements Unbinder {
  private FLMapSelectActivity target;

  /**
   * The three View fields exist only so unbind can remove their click listeners.
   */
  private View ivBackView;

  private View edtInputAddrView;

  private View rlSearchView;

  public FLMapSelectActivity_ViewBinding(FLMapSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FLMapSelectActivity_ViewBinding(final FLMapSelectActivity target, View source) {
    this.target = target;

    View view;
    // Click views are found with findRequiredView, then cast, so one lookup serves both the field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvXiaoquTitle = Utils.findRequiredViewAsType(source, R.id.tvXiaoquTitle, "field 'tvXiaoquTitle'", TypeFaceTextView.class);
    // Only the reference is bound here; no map lifecycle method is called by this class.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.edt_input_addr, "field 'edtInputAddr' and method 'onViewClicked'");
    // Although named as an input, it is bound as a TypeFaceTextView, and a tap on it goes to
    // onViewClicked.
    target.edtInputAddr = Utils.castView(view, R.id.edt_input_addr, "field 'edtInputAddr'", TypeFaceTextView.class);
    edtInputAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FLMapSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw before any field is touched.
    this.target = null;

    target.ivBack = null;
    target.tvXiaoquTitle = null;
    target.mapView = null;
    target.edtInputAddr = null;
    target.rlSearch = null;

    // Each listener removal drops an anonymous class that holds the screen.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    edtInputAddrView.setOnClickListener(null);
    edtInputAddrView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
  }
}
