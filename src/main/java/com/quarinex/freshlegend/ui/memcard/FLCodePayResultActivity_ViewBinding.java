/*
 * Looks up the nine views of FLCodePayResultActivity by id, stores them in its fields, and sets
 * them to null again on unbind.
 */
package com.quarinex.freshlegend.ui.memcard;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLCodePayResultActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private FLCodePayResultActivity target;

  @UiThread
  public FLCodePayResultActivity_ViewBinding(FLCodePayResultActivity target) {
    // Searches from the window's decor view, so any view in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FLCodePayResultActivity_ViewBinding(FLCodePayResultActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not in the layout or the view is not of the expected class,
    // and the quoted field name goes into that message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
    target.tvResultInfo = Utils.findRequiredViewAsType(source, R.id.tv_result_info, "field 'tvResultInfo'", TypeFaceTextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TypeFaceTextView.class);
    target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TypeFaceTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TypeFaceTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TypeFaceTextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TypeFaceTextView.class);
    target.tvOrdernum = Utils.findRequiredViewAsType(source, R.id.tv_ordernum, "field 'tvOrdernum'", TypeFaceTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FLCodePayResultActivity target = this.target;
    // A second call throws IllegalStateException because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that touches them after onDestroy
    // gets a NullPointerException.
    target.titleBar = null;
    target.ivResult = null;
    target.tvResultInfo = null;
    target.tvMoney = null;
    target.tvStore = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.tvType = null;
    target.tvOrdernum = null;
  }
}
