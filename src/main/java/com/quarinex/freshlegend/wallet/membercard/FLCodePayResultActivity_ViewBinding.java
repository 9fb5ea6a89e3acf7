/*
 * Connects the payment-result screen's ten views to the matching activity fields, and clears them
 * again. The constructor resolves each required id under the given root and casts it to the
 * field's type. A missing id or a wrong type fails at bind time. unbind() nulls the same ten
 * fields once, and throws if it is called again.
 */
package com.quarinex.freshlegend.wallet.membercard;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLCodePayResultActivity_ViewBinding implements Unbinder {
    private FLCodePayResultActivity target;

    /**
     * Uses the window's decor view as the root. This is only valid after the activity's content
     * view has been set.
     */
    public FLCodePayResultActivity_ViewBinding(FLCodePayResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup passes a description string that names the field. That string appears in the
     * error if the view is missing or has the wrong type.
     */
    public FLCodePayResultActivity_ViewBinding(FLCodePayResultActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
        target.tvResultInfo = Utils.findRequiredViewAsType(source, R.id.tv_result_info, "field 'tvResultInfo'", TypeFaceTextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TypeFaceTextView.class);
        target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TypeFaceTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TypeFaceTextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TypeFaceTextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TypeFaceTextView.class);
        target.tvOrdernum = Utils.findRequiredViewAsType(source, R.id.tv_ordernum, "field 'tvOrdernum'", TypeFaceTextView.class);
        target.ivOrderId = Utils.findRequiredViewAsType(source, R.id.iv_orderid, "field 'ivOrderId'", ImageView.class);
    }

    @Override
    public void unbind() {
        FLCodePayResultActivity target = this.target;
        // Guards against unbinding twice: target is set to null before the fields are cleared, so
        // a repeat call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.ivResult = null;
        target.tvResultInfo = null;
        target.tvMoney = null;
        target.tvStore = null;
        target.tvTime = null;
        target.tvDesc = null;
        target.tvType = null;
        target.tvOrdernum = null;
        target.ivOrderId = null;
    }
}
