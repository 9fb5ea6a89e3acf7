/*
 * Butter Knife-style binder that looks up eight required views in a layout and writes them into
 * the activity's package-visible fields. The constructor does the lookups and keeps a reference to
 * the activity. unbind nulls every field it set and drops that reference. It must run exactly once
 * after binding.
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

public class FLEvaluteGoodsActivity_ViewBinding implements Unbinder {
  private FLEvaluteGoodsActivity target;

  @UiThread
  public FLEvaluteGoodsActivity_ViewBinding(FLEvaluteGoodsActivity target) {
    // With no explicit root, lookups search the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FLEvaluteGoodsActivity_ViewBinding(FLEvaluteGoodsActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view is of another type, naming the
    // field in the message.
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
    FLEvaluteGoodsActivity target = this.target;
    // A second unbind finds the reference already cleared and throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the views be released once the activity stops referencing them.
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
