/*
 * Binds the same eight required views as the single-page evaluation screen into this activity's
 * package-visible fields. It does the lookups at construction and keeps the activity until unbind.
 * unbind clears each bound field and the activity reference, so a second call throws. Layouts used
 * with this activity must contain all eight ids with matching view types.
 */
package com.quarinex.freshlegend.ui.evlaute;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.CustomRatingbar;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.kidsoder.view.flowlayout.TagFlowLayout;

public class FLTwoEvaluteGoodsActivity_ViewBinding implements Unbinder {
  private FLTwoEvaluteGoodsActivity target;

  @UiThread
  public FLTwoEvaluteGoodsActivity_ViewBinding(FLTwoEvaluteGoodsActivity target) {
    // Uses the window's decor view as the search root, which requires setContentView to have run
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FLTwoEvaluteGoodsActivity_ViewBinding(FLTwoEvaluteGoodsActivity target, View source) {
    this.target = target;

    // A missing id or a view of a different class makes this call throw, and the message names the
    // target field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    target.ratingbarIndicator = Utils.findRequiredViewAsType(source, R.id.ratingbar_Indicator, "field 'ratingbarIndicator'", CustomRatingbar.class);
    target.idTaglayout = Utils.findRequiredViewAsType(source, R.id.id_taglayout, "field 'idTaglayout'", TagFlowLayout.class);
    target.gvImg = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gvImg'", NoScrollGridView.class);
    target.tvElavute = Utils.findRequiredViewAsType(source, R.id.tv_elavute, "field 'tvElavute'", TypeFaceTextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", TypeFaceEditText.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.llPicSelect = Utils.findRequiredViewAsType(source, R.id.ll_pic_select, "field 'llPicSelect'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FLTwoEvaluteGoodsActivity target = this.target;
    // Guards against double unbinding; the reference is cleared right after, so only the first
    // call succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the activity no longer holds its views once unbinding is done.
    target.titleBar = null;
    target.ratingbarIndicator = null;
    target.idTaglayout = null;
    target.gvImg = null;
    target.tvElavute = null;
    target.etContent = null;
    target.flContent = null;
    target.llPicSelect = null;
  }
}
