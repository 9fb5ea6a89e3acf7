/*
 * Fills the note screen's edit box, counter, OK button and title bar fields by view id and nulls
 * them in unbind. A missing or mistyped view throws when the binding is created.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLOrderMarkActivity_ViewBinding implements Unbinder {
  private FLOrderMarkActivity target;

  public FLOrderMarkActivity_ViewBinding(FLOrderMarkActivity target) {
    // Searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FLOrderMarkActivity_ViewBinding(FLOrderMarkActivity target, View source) {
    this.target = target;

    target.etMark = Utils.findRequiredViewAsType(source ,R.id.et_mark , "field 'etMark'",TypeFaceEditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source ,R.id.tv_num , "field 'tvNum'",TypeFaceTextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source ,R.id.tv_ok , "field 'tvOk'",TypeFaceTextView.class);
    target.titleBarLayout = Utils.findRequiredViewAsType(source ,R.id.title_bar , "field 'titleBarLayout'",TitleBarLayout.class);
  }

  @Override
  public void unbind() {
    FLOrderMarkActivity target = this.target;
    // unbind works once; a second call throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMark = null;
    target.tvNum = null;
    target.tvOk = null;
    target.titleBarLayout = null;
  }
}
