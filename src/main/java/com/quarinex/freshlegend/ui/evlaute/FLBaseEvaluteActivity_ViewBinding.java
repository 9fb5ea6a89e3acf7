/*
 * Binds the eight annotated view fields of the review base activity by resource id from a root
 * view, and clears them again on unbind. ButterKnife.bind in initView creates this object, and
 * onDestroy calls unbind through the stored Unbinder.
 */
package com.quarinex.freshlegend.ui.evlaute;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.CustomRatingbar;
import com.quarinex.freshlegend.view.flowlayout.TagFlowLayout;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLBaseEvaluteActivity_ViewBinding implements Unbinder {
    private FLBaseEvaluteActivity target;

    /**
     * With no root given, views are looked up from the window's decor view, so the layout must
     * already be set.
     */
    public FLBaseEvaluteActivity_ViewBinding(FLBaseEvaluteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FLBaseEvaluteActivity_ViewBinding(FLBaseEvaluteActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing from the
        // layout or the view has a different type.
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
    public void unbind() {
        FLBaseEvaluteActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of silently nulling fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
