/*
 * Binds the 22 view fields of ASDetailActivity to views in its layout and clears them again on
 * unbind. Unlike the success screen's binding, it attaches no listeners; the copy button and the
 * two action buttons get theirs in showDetail each time a model is shown. The constructor must run
 * after the content view is set, and unbind may be called only once per instance.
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
import com.quarinex.freshlegend.order.refund.ASWaterListView;
import com.quarinex.freshlegend.order.refund.GoodsListView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class ASDetailActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields are filled; it is set to null on unbind, and that null is how a
     * repeated call is detected.
     */
    private ASDetailActivity target;

    public ASDetailActivity_ViewBinding(ASDetailActivity target) {
        // With no explicit root, lookups run under the window's decor view, so every id below must
        // be present in the layout set by getLayoutId.
        this(target, target.getWindow().getDecorView());
    }

    public ASDetailActivity_ViewBinding(ASDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view is
        // not of the requested class. The custom GoodsListView and ASWaterListView entries
        // therefore need views of those types in the layout.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.ivStoreLogo = Utils.findRequiredViewAsType(source, R.id.iv_store_logo, "field 'ivStoreLogo'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TypeFaceTextView.class);
        target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GoodsListView.class);
        target.gvWater = Utils.findRequiredViewAsType(source, R.id.gv_water, "field 'gvWater'", ASWaterListView.class);
        // tvOne and tvTwo are bound here but wired only in showDetail, so they have no click
        // behaviour until the first model arrives.
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
        target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
        target.tvReciver = Utils.findRequiredViewAsType(source, R.id.tv_reciver, "field 'tvReciver'", TypeFaceTextView.class);
        target.tvReciverAddress = Utils.findRequiredViewAsType(source, R.id.tv_reciver_address, "field 'tvReciverAddress'", TypeFaceTextView.class);
        target.llAsReceive = Utils.findRequiredViewAsType(source, R.id.ll_as_receive, "field 'llAsReceive'", LinearLayout.class);
        target.tvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tvExpressName'", TypeFaceTextView.class);
        target.tvExpressCode = Utils.findRequiredViewAsType(source, R.id.tv_express_code, "field 'tvExpressCode'", TypeFaceTextView.class);
        target.tvAsType = Utils.findRequiredViewAsType(source, R.id.tv_as_type, "field 'tvAsType'", TypeFaceTextView.class);
        target.tvAsApplymoney = Utils.findRequiredViewAsType(source, R.id.tv_as_applymoney, "field 'tvAsApplymoney'", TypeFaceTextView.class);
        target.tvAsMoney = Utils.findRequiredViewAsType(source, R.id.tv_as_money, "field 'tvAsMoney'", TypeFaceTextView.class);
        target.tvAsMethod = Utils.findRequiredViewAsType(source, R.id.tv_as_method, "field 'tvAsMethod'", TypeFaceTextView.class);
        target.tvAsOrderid = Utils.findRequiredViewAsType(source, R.id.tv_as_orderid, "field 'tvAsOrderid'", TypeFaceTextView.class);
        target.llASExpress = Utils.findRequiredViewAsType(source, R.id.ll_as_express, "field 'llASExpress'", LinearLayout.class);
        target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TypeFaceTextView.class);
        // tvAsCopy is bound here without a listener; showDetail attaches the clipboard copy on
        // each load.
        target.tvAsCopy = Utils.findRequiredViewAsType(source, R.id.tv_as_copy, "field 'tvAsCopy'", TypeFaceTextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        ASDetailActivity target = this.target;
        // A second call finds target null and throws, so the activity's null check on its binder
        // does not protect against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from holding its views after destruction. The
        // listeners set in showDetail stay on the views, because this class did not attach them
        // and does not remove them.
        target.titleBar = null;
        target.ivStoreLogo = null;
        target.tvName = null;
        target.gv = null;
        target.gvWater = null;
        target.tvOne = null;
        target.tvTwo = null;
        target.llButton = null;
        target.tvReciver = null;
        target.tvReciverAddress = null;
        target.llAsReceive = null;
        target.tvExpressName = null;
        target.tvExpressCode = null;
        target.tvAsType = null;
        target.tvAsApplymoney = null;
        target.tvAsMoney = null;
        target.tvAsMethod = null;
        target.tvAsOrderid = null;
        target.llASExpress = null;
        target.tvRefundMoney = null;
        target.tvAsCopy = null;
        target.scrollView = null;
    }
}
