/*
 * Connects FLTransactionInfoActivity's seven view fields to the views with matching ids under a
 * root view, and unbind clears them again; no click handlers are wired for this screen.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLTransactionInfoActivity_ViewBinding implements Unbinder {
  private FLTransactionInfoActivity target;

  public FLTransactionInfoActivity_ViewBinding(FLTransactionInfoActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public FLTransactionInfoActivity_ViewBinding(FLTransactionInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view is of another type,
    // so a layout missing any of these views fails at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.wallet_title_bar, "field 'titleBar'", TitleBarLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TypeFaceTextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TypeFaceTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ivBarcode = Utils.findRequiredViewAsType(source, R.id.iv_barcode, "field 'ivBarcode'", ImageView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tvOrderNo'", TypeFaceTextView.class);
    target.llBarcode = Utils.findRequiredViewAsType(source, R.id.ll_barcode, "field 'llBarcode'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FLTransactionInfoActivity target = this.target;
    // A second unbind is rejected, because the first one nulled target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The activity's view fields are nulled so they stop referencing the view tree.
    target.titleBar = null;
    target.tvType = null;
    target.tvBalance = null;
    target.recyclerView = null;
    target.ivBarcode = null;
    target.tvOrderNo = null;
    target.llBarcode = null;
  }
}
