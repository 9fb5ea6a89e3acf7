/*
 * Connects the add-address screen's fields to the views in its layout. Clicks on the community,
 * city and save views go to the screen's onClick. The constructor finds each view by id under the
 * given root, stores it on the screen, and keeps the clickable ones so unbind can later remove
 * their listeners. unbind clears every reference and refuses a second call.
 */
package com.quarinex.freshlegend.ui.address.activity;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import com.quarinex.freshlegend.R;

/**
 * Binds the views and clicks of FLAddRecAddrActivity, in the form butterknife-compiler gives.
 */
public class FLAddRecAddrActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the check there uses that null to detect a second call.
   */
  private FLAddRecAddrActivity target;

  /**
   * Kept apart from the screen's field because unbind nulls that field before it removes this
   * view's listener.
   */
  private View tvCityView;

  private View tvSaveView;

  private View tvXiaoquView;

  public FLAddRecAddrActivity_ViewBinding(FLAddRecAddrActivity target) {
    // Searches the window's decor view, so the screen's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public FLAddRecAddrActivity_ViewBinding(final FLAddRecAddrActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is of another type; the quoted text names the field
    // in that error.
    target.tvRecAddr = Utils.findRequiredViewAsType(source, R.id.tv_recAddr, "field 'tvRecAddr'", TypeFaceTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_xiaoqu, "field 'tvXiaoqu' and method 'onClick'");
    target.tvXiaoqu = Utils.castView(view, R.id.tv_xiaoqu, "field 'tvXiaoqu'", TypeFaceTextView.class);
    tvXiaoquView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread handles its next
    // queued message, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same onClick receives all three clickable views, with the tapped view as its
        // argument.
        target.onClick(v);
      }
    });
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", TypeFaceEditText.class);
    target.edtDoornum = Utils.findRequiredViewAsType(source, R.id.edt_doornum, "field 'edtDoornum'", TypeFaceEditText.class);
    target.edtReceiver = Utils.findRequiredViewAsType(source, R.id.edt_receiver, "field 'edtReceiver'", TypeFaceEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onClick'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TypeFaceTextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TypeFaceTextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBarLayout.class);
  }

  @Override
  public void unbind() {
    FLAddRecAddrActivity target = this.target;
    // A second unbind fails at once instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecAddr = null;
    target.tvXiaoqu = null;
    target.edtPhone = null;
    target.edtDoornum = null;
    target.edtReceiver = null;
    target.tvCity = null;
    target.tvSave = null;
    target.rvTags = null;
    target.titleBar = null;

    // The anonymous listeners hold the screen, so removing them stops the views from keeping it
    // alive.
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvXiaoquView.setOnClickListener(null);
    tvXiaoquView = null;
  }
}
