/*
 * Connects the view fields of ASDetailWithGoodsActivity to the views in a layout, and clears them
 * again. The constructor looks up each field by id in the given source view, or in the activity's
 * decor view when none is given. unbind nulls every field and drops the target. One instance
 * serves a single bind and unbind pair, and a second unbind throws.
 */
package com.quarinex.freshlegend.order.refund.actiivty;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.GoodsListView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class ASDetailWithGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; afterwards null marks the bindings as cleared.
     */
    private ASDetailWithGoodsActivity target;

    public ASDetailWithGoodsActivity_ViewBinding(ASDetailWithGoodsActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public ASDetailWithGoodsActivity_ViewBinding(ASDetailWithGoodsActivity target, View source) {
        this.target = target;

        // Each lookup passes the field name as its description, so a missing id or a view of the
        // wrong class fails during construction rather than on first use.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TypeFaceTextView.class);
        target.tvStateDesc = Utils.findRequiredViewAsType(source, R.id.tv_state_desc, "field 'tvStateDesc'", TypeFaceTextView.class);
        target.llAsWait = Utils.findRequiredViewAsType(source, R.id.ll_as_wait, "field 'llAsWait'", LinearLayout.class);
        target.tvReciver = Utils.findRequiredViewAsType(source, R.id.tv_reciver, "field 'tvReciver'", TypeFaceTextView.class);
        target.tvReciverAddress = Utils.findRequiredViewAsType(source, R.id.tv_reciver_address, "field 'tvReciverAddress'", TypeFaceTextView.class);
        target.llAsReceive = Utils.findRequiredViewAsType(source, R.id.ll_as_receive, "field 'llAsReceive'", LinearLayout.class);
        target.tvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tvExpressName'", TypeFaceTextView.class);
        target.tvExpressDesc = Utils.findRequiredViewAsType(source, R.id.tv_express_desc, "field 'tvExpressDesc'", TypeFaceTextView.class);
        target.tvExpressTime = Utils.findRequiredViewAsType(source, R.id.tv_express_time, "field 'tvExpressTime'", TypeFaceTextView.class);
        target.llAsExpress = Utils.findRequiredViewAsType(source, R.id.ll_as_express, "field 'llAsExpress'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TypeFaceTextView.class);
        target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GoodsListView.class);
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
        target.llSubmit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        // Reads the target into a local first, so the field can be cleared before the view fields
        // are.
        ASDetailWithGoodsActivity target = this.target;
        // A second unbind on the same instance is rejected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field stops the activity from keeping references to its views once it
        // is torn down.
        target.titleBar = null;
        target.ivState = null;
        target.tvState = null;
        target.tvStateDesc = null;
        target.llAsWait = null;
        target.tvReciver = null;
        target.tvReciverAddress = null;
        target.llAsReceive = null;
        target.tvExpressName = null;
        target.tvExpressDesc = null;
        target.tvExpressTime = null;
        target.llAsExpress = null;
        target.tvName = null;
        target.gv = null;
        target.tvOne = null;
        target.tvTwo = null;
        target.llSubmit = null;
        target.scrollView = null;
    }
}
