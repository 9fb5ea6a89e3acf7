/*
 * Connects the address search screen's input, cancel view, search bar and content frame to its
 * layout, and sends taps on the cancel view to onViewClicked. unbind clears all four references
 * and removes that listener.
 */
package com.quarinex.freshlegend.ui.address.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;

import com.quarinex.freshlegend.R;

/**
 * Binds the views and clicks of FLAddressSearchActivity, in the form butterknife-compiler gives.
 */
public class FLAddressSearchActivity_ViewBinding implements Unbinder {
  private FLAddressSearchActivity target;

  /**
   * Held so unbind can detach the cancel view's listener after the screen's field is nulled.
   */
  private View tvCancleView;

  public FLAddressSearchActivity_ViewBinding(FLAddressSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FLAddressSearchActivity_ViewBinding(final FLAddressSearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", TypeFaceEditText.class);
    // A layout without tv_cancle fails here, with a message naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onViewClicked'");
    target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TypeFaceTextView.class);
    tvCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", LinearLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FLAddressSearchActivity target = this.target;
    // Calling unbind twice throws rather than touching a screen already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvCancle = null;
    target.rlSearch = null;
    target.flContent = null;

    // Dropping the listener frees the anonymous class that holds the screen.
    tvCancleView.setOnClickListener(null);
    tvCancleView = null;
  }
}
