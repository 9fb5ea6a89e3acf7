/*
 * Looks up the content frame and the title bar under a root and assigns them to the activity's
 * fields; unbind nulls both and throws on a repeated call.
 */
package com.quarinex.freshlegend.ui.store.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

/**
 * Binds the store list screen's content frame and title bar.
 */
public class FLStoreListActivity_ViewBinding implements Unbinder {
  private FLStoreListActivity target;

  public FLStoreListActivity_ViewBinding(FLStoreListActivity target) {
    // Needs the content view set first, since the lookup walks the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FLStoreListActivity_ViewBinding(FLStoreListActivity target, View source) {
    this.target = target;

    // Either lookup throws IllegalStateException when its id is missing from the layout or the
    // view has another type.
    target.frContent = Utils.findRequiredViewAsType(source, R.id.fr_content, "field 'frContent'", FrameLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
  }

  @Override
  public void unbind() {
    FLStoreListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frContent = null;
    target.titleBar = null;
  }
}
