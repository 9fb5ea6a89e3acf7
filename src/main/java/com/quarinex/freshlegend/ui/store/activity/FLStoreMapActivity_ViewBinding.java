/*
 * Binds ButterKnife views for FLStoreMapActivity. After the base binding, it looks up the category
 * ListView in the given root, which defaults to the window's decor view. unbind clears that field
 * before handing over to the base unbind.
 */
package com.quarinex.freshlegend.ui.store.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.quarinex.freshlegend.R;

public class FLStoreMapActivity_ViewBinding extends FLBaseStoreMapActivity_ViewBinding {
  private FLStoreMapActivity activity;

  public FLStoreMapActivity_ViewBinding(FLStoreMapActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public FLStoreMapActivity_ViewBinding(FLStoreMapActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.listViewCategory = Utils.findRequiredViewAsType(source, R.id.list_view_category, "field 'listViewCategory'", ListView.class);
  }

  @Override
  public void unbind() {
    FLStoreMapActivity activity = this.activity;
    // A second unbind throws, because the first one set activity to null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.listViewCategory = null;

    super.unbind();
  }
}
