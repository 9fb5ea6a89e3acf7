/*
 * Binds the title bar and the code image view of FLCodeZoomActivity by id and clears them on
 * unbind.
 */
package com.quarinex.freshlegend.ui.memcard;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLCodeZoomActivity_ViewBinding implements Unbinder {
  private FLCodeZoomActivity target;

  @UiThread
  public FLCodeZoomActivity_ViewBinding(FLCodeZoomActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FLCodeZoomActivity_ViewBinding(FLCodeZoomActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw, naming the field.
    target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarLayout'", TitleBarLayout.class);
    target.ivCodeZoom = Utils.findRequiredViewAsType(source, R.id.iv_code_zoom, "field 'ivCodeZoom'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FLCodeZoomActivity target = this.target;
    // Clearing target before the fields makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarLayout = null;
    target.ivCodeZoom = null;
  }
}
