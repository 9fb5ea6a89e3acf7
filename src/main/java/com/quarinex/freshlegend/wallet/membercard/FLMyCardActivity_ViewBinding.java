/*
 * Binds the card activity's nineteen view fields by id inside a root view, failing on any missing
 * or mistyped view. The six tappable views get debouncing click listeners that forward to the
 * activity's onClick. Those six views are also kept in this object so unbind can detach their
 * listeners after nulling the activity's fields.
 */
package com.quarinex.freshlegend.wallet.membercard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLMyCardActivity_ViewBinding implements Unbinder {
    /**
     * This is set in the constructor and nulled by unbind. That null is what makes a second unbind
     * throw.
     */
    private FLMyCardActivity target;

    /**
     * These views are kept here because unbind nulls the activity's fields first and then still
     * needs these references to remove the listeners.
     */
    private View scoreView;
    private View moneyView;
    private View couponView;
    private View barcodeView;
    private View alipayView;
    private View wechartView;

    /**
     * An activity binds against its window's decor view, which contains the whole content layout.
     */
    public FLMyCardActivity_ViewBinding(FLMyCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FLMyCardActivity_ViewBinding(final FLMyCardActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.wallet_title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.ivMemcardBg = Utils.findRequiredViewAsType(source, R.id.iv_memcard_bg, "field 'ivMemcardBg'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TypeFaceTextView.class);
        target.ivUserSex = Utils.findRequiredViewAsType(source, R.id.iv_user_sex, "field 'ivUserSex'", ImageView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_card_phone, "field 'tvPhone'", TypeFaceTextView.class);
        target.flBg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'flBg'", FrameLayout.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TypeFaceTextView.class);
        target.tvFormatScore = Utils.findRequiredViewAsType(source, R.id.tv_format_score, "field 'tvFormatScore'", TypeFaceTextView.class);
        // Each clickable view is found as a plain View, then cast to its field type, so its error
        // message names both the field and the onClick method it serves.
        View view;
        view = Utils.findRequiredView(source, R.id.ll_score, "field 'llScore' and method 'onClick'");
        target.llScore = Utils.castView(view, R.id.ll_score, "field 'llScore'", LinearLayout.class);
        scoreView = view;
        // DebouncingOnClickListener passes the tap on to doClick, which hands the clicked view to
        // onClick, and onClick branches on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TypeFaceTextView.class);
        view = Utils.findRequiredView(source, R.id.ll_money, "field 'llMoney' and method 'onClick'");
        target.llMoney = Utils.castView(view, R.id.ll_money, "field 'llMoney'", LinearLayout.class);
        moneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCouponNum = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'tvCouponNum'", TypeFaceTextView.class);
        view = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon' and method 'onClick'");
        target.llCoupon = Utils.castView(view, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
        couponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_barcode, "field 'ivBarcode' and method 'onClick'");
        target.ivBarcode = Utils.castView(view, R.id.iv_barcode, "field 'ivBarcode'", ImageView.class);
        barcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvMemberCard = Utils.findRequiredViewAsType(source, R.id.tv_member_card, "field 'tvMemberCard'", TypeFaceTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_alipay, "field 'tvAlipay' and method 'onClick'");
        target.tvAlipay = Utils.castView(view, R.id.tv_alipay, "field 'tvAlipay'", TypeFaceTextView.class);
        alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The divider is bound as a plain View with no cast, because its field type is View.
        target.viewDividerTwo = Utils.findRequiredView(source, R.id.view_divider_two, "field 'viewDividerTwo'");
        view = Utils.findRequiredView(source, R.id.tv_wechart, "field 'tvWechart' and method 'onClick'");
        target.tvWechart = Utils.castView(view, R.id.tv_wechart, "field 'tvWechart'", TypeFaceTextView.class);
        wechartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivCardHeader = Utils.findRequiredViewAsType(source, R.id.iv_card_header, "field 'ivCardHeader'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A local copy is taken so the field can be cleared first. Any later unbind then fails on
        // the null check, even if clearing the rest throws.
        FLMyCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.ivMemcardBg = null;
        target.tvUserName = null;
        target.ivUserSex = null;
        target.tvPhone = null;
        target.flBg = null;
        target.tvScore = null;
        target.tvFormatScore = null;
        target.llScore = null;
        target.tvMoney = null;
        target.llMoney = null;
        target.tvCouponNum = null;
        target.llCoupon = null;
        target.ivBarcode = null;
        target.tvMemberCard = null;
        target.tvAlipay = null;
        target.viewDividerTwo = null;
        target.tvWechart = null;
        target.ivCardHeader = null;

        // Removing each listener drops the anonymous classes that hold a reference to the
        // activity. This assumes unbind follows a successful constructor, or these fields would be
        // null.
        scoreView.setOnClickListener(null);
        scoreView = null;
        moneyView.setOnClickListener(null);
        moneyView = null;
        couponView.setOnClickListener(null);
        couponView = null;
        barcodeView.setOnClickListener(null);
        barcodeView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;
        wechartView.setOnClickListener(null);
        wechartView = null;
    }
}
