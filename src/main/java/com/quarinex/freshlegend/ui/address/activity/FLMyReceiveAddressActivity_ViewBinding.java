/*
 * Connects the receiving-address list screen's title bar, content frame and add-address view to
 * its layout, and sends taps on the add view to onViewClicked. unbind clears the three fields and
 * removes that listener.
 */
package com.quarinex.freshlegend.ui.address.activity;

import android.view.View;
import android.widget.FrameLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import com.quarinex.freshlegend.R;

/**
 * Binds the views and clicks of FLMyReceiveAddressActivity, in the form butterknife-compiler gives.
 */
public class FLMyReceiveAddressActivity_ViewBinding implements Unbinder {
  private FLMyReceiveAddressActivity target;

  /**
   * Kept so unbind can remove the add view's listener.
   */
  private View tvAddAddrView;

  public FLMyReceiveAddressActivity_ViewBinding(FLMyReceiveAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FLMyReceiveAddressActivity_ViewBinding(final FLMyReceiveAddressActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    // Missing tv_add_addr in the layout throws here, naming the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_add_addr, "field 'tvAddAddr' and method 'onViewClicked'");
    target.tvAddAddr = Utils.castView(view, R.id.tv_add_addr, "field 'tvAddAddr'", TypeFaceTextView.class);
    tvAddAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FLMyReceiveAddressActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.flContent = null;
    target.tvAddAddr = null;

    // Removing the listener frees the anonymous class that refers to the screen.
    tvAddAddrView.setOnClickListener(null);
    tvAddAddrView = null;
  }
}
