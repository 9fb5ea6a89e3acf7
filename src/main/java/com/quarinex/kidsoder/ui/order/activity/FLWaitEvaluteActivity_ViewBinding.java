/*
 * Implements ButterKnife's Unbinder for FLWaitEvaluteActivity. The constructor looks up five views
 * by id under a root view and writes them into the activity's annotated fields, and unbind sets
 * those fields back to null. The activity gets an instance through ButterKnife.bind(this) in
 * onCreateView and calls unbind in onDestroy.
 */
package com.quarinex.kidsoder.ui.order.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.view.title.TitleBarLayout;

public class FLWaitEvaluteActivity_ViewBinding implements Unbinder {
  private FLWaitEvaluteActivity target;

  @UiThread
  public FLWaitEvaluteActivity_ViewBinding(FLWaitEvaluteActivity target) {
    // With no root view given, the lookup searches the activity window's decor view, so it covers
    // the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FLWaitEvaluteActivity_ViewBinding(FLWaitEvaluteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TypeFaceTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TypeFaceTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titlebar'", TitleBarLayout.class);
    target.ivStorelogo = Utils.findRequiredViewAsType(source, R.id.iv_storelogo, "field 'ivStorelogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FLWaitEvaluteActivity target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views after destruction.
    target.tvStoreName = null;
    target.tvTime = null;
    target.recyclerView = null;
    target.titlebar = null;
    target.ivStorelogo = null;
  }
}
