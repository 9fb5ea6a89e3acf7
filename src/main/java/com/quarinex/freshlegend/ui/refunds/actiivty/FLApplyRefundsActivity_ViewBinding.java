/*
 * Connects the views of an FLApplyRefundsActivity layout to that activity's fields and later
 * disconnects them. The constructor looks up fourteen views by id under a root view and writes
 * each into the matching field of the target. unbind then clears all fourteen and drops the target
 * so the binding cannot be reused. Unlike the success screen's binding, no click listeners are
 * attached here, so only field references need clearing.
 */
package com.quarinex.freshlegend.ui.refunds.actiivty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.kidsoder.view.NoScrollGridView;
import com.quarinex.kidsoder.view.title.TitleBarLayout;

public class FLApplyRefundsActivity_ViewBinding implements Unbinder {
    private FLApplyRefundsActivity target;

    @UiThread
    public FLApplyRefundsActivity_ViewBinding(FLApplyRefundsActivity target) {
        // Uses the window's decor view as the search root, so it only finds views once the
        // activity's content has been set; calling it earlier makes the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FLApplyRefundsActivity_ViewBinding(FLApplyRefundsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not the requested
        // class. The quoted field text is used only in that error message, so the first missing
        // view aborts the constructor and leaves the later fields unset.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TypeFaceTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TypeFaceTextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TypeFaceTextView.class);
        target.llShowMore = Utils.findRequiredViewAsType(source, R.id.ll_show_more, "field 'llShowMore'", LinearLayout.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.tvDescRefundmoney = Utils.findRequiredViewAsType(source, R.id.tv_desc_refundmoney, "field 'tvDescRefundmoney'", TypeFaceTextView.class);
        target.tvSelectReason = Utils.findRequiredViewAsType(source, R.id.tv_select_reason, "field 'tvSelectReason'", TypeFaceTextView.class);
        target.refundDescribe = Utils.findRequiredViewAsType(source, R.id.refund_describe, "field 'refundDescribe'", TypeFaceEditText.class);
        target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tvWordCount'", TypeFaceTextView.class);
        target.gvImg = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gvImg'", NoScrollGridView.class);
        target.llPicSelect = Utils.findRequiredViewAsType(source, R.id.ll_pic_select, "field 'llPicSelect'", LinearLayout.class);
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TypeFaceTextView.class);
        target.etRefundMoney = Utils.findRequiredViewAsType(source, R.id.etRefundMoney, "field 'etRefundMoney'", TypeFaceEditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FLApplyRefundsActivity target = this.target;
        // The target is read and cleared before any field is touched, so a second unbind throws
        // this exception instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvStoreName = null;
        target.tvTime = null;
        target.tvMore = null;
        target.llShowMore = null;
        target.recyclerview = null;
        target.tvDescRefundmoney = null;
        target.tvSelectReason = null;
        target.refundDescribe = null;
        target.tvWordCount = null;
        target.gvImg = null;
        target.llPicSelect = null;
        target.tvApply = null;
        target.etRefundMoney = null;
    }
}
