/*
 * The superclass constructor first fills the shared title and location fields. This class then
 * binds the add-address button and sends its clicks to the activity's onClick. unbind clears this
 * level's field and listener before handing over.
 */
package com.quarinex.freshlegend.ui.store.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;

/**
 * Binds the "add address" button and its click on top of the base bindings.
 */
public class FLStoreSelectAddressActivity_ViewBinding extends FLBaseStoreMapActivity_ViewBinding {
  /**
   * Kept apart from the superclass's private target, so this level's once-only check does not
   * depend on the base one.
   */
  private FLStoreSelectAddressActivity target;

  private View viewTvAddAddr;

  public FLStoreSelectAddressActivity_ViewBinding(FLStoreSelectAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FLStoreSelectAddressActivity_ViewBinding(final FLStoreSelectAddressActivity target, View source) {
    // Must come first by Java rules, so the shared views are set before the button lookup.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_add_addr, "field 'tvAddAddr' and method 'onClick'");
    target.tvAddAddr = Utils.castView(view, R.id.tv_add_addr, "field 'tvAddAddr'", TypeFaceTextView.class);
    viewTvAddAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FLStoreSelectAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddAddr = null;

    viewTvAddAddr.setOnClickListener(null);
    viewTvAddAddr = null;

    super.unbind();
  }
}
