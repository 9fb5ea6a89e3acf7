/*
 * Connects FLBindPhoneActivity's view fields to the views with matching ids inside a source view,
 * and sends clicks on get_code, tv_login, tv_label, tv_protocol and iv_pic_verify to its
 * onViewClicked. The constructor fills the fields and installs the listeners in one pass; unbind
 * reverses both and may run only once per instance. The one-argument constructor searches the
 * window's decor view, so the activity's layout must already be set when it runs.
 */
package com.quarinex.freshlegend.ui.login.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLBindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which also marks the instance as already unbound.
     */
    private FLBindPhoneActivity target;

    /**
     * Each of these keeps one clickable view so unbind can still remove its listener after the
     * activity's fields are nulled.
     */
    private View view2131230942;
    private View view2131231521;
    private View view2131231517;
    private View view2131231571;
    private View view2131231054;

    @UiThread
    public FLBindPhoneActivity_ViewBinding(FLBindPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FLBindPhoneActivity_ViewBinding(final FLBindPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has a
        // different type, so a layout lacking any listed view fails here rather than later.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", TypeFaceEditText.class);
        target.vLine1 = Utils.findRequiredView(source, R.id.v_line_1, "field 'vLine1'");
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtCode'", TypeFaceEditText.class);
        target.vLine3 = Utils.findRequiredView(source, R.id.v_line_3, "field 'vLine3'");
        // Clickable views are looked up as plain View first and then cast for the field, so the
        // same object can also take the listener.
        view = Utils.findRequiredView(source, R.id.get_code, "field 'mTvCode' and method 'onViewClicked'");
        target.mTvCode = Utils.castView(view, R.id.get_code, "field 'mTvCode'", TypeFaceTextView.class);
        view2131230942 = view;
        // DebouncingOnClickListener filters rapid repeat taps before forwarding the click to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlVerifyCode = Utils.findRequiredViewAsType(source, R.id.rl_verify_code, "field 'rlVerifyCode'", RelativeLayout.class);
        target.vLine2 = Utils.findRequiredView(source, R.id.v_line_2, "field 'vLine2'");
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvBind' and method 'onViewClicked'");
        target.mTvBind = Utils.castView(view, R.id.tv_login, "field 'mTvBind'", TypeFaceTextView.class);
        view2131231521 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_label, "field 'tvLabel' and method 'onViewClicked'");
        target.tvLabel = Utils.castView(view, R.id.tv_label, "field 'tvLabel'", TypeFaceTextView.class);
        view2131231517 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'mTvProtocol' and method 'onViewClicked'");
        target.mTvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'mTvProtocol'", TypeFaceTextView.class);
        view2131231571 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEtPicCode = Utils.findRequiredViewAsType(source, R.id.et_pic_verify_code, "field 'mEtPicCode'", TypeFaceEditText.class);
        target.vLine4 = Utils.findRequiredView(source, R.id.v_line_4, "field 'vLine4'");
        view = Utils.findRequiredView(source, R.id.iv_pic_verify, "field 'mIvPicCode' and method 'onViewClicked'");
        target.mIvPicCode = Utils.castView(view, R.id.iv_pic_verify, "field 'mIvPicCode'", ImageView.class);
        view2131231054 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLlPicVerify = Utils.findRequiredViewAsType(source, R.id.rl_pic_verify, "field 'mLlPicVerify'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FLBindPhoneActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any access through these fields, such as a queued countdown tick, would
        // fail, which is why FLBindPhoneActivity removes its pending tick when destroyed.
        target.titleBar = null;
        target.mEtPhone = null;
        target.vLine1 = null;
        target.mEtCode = null;
        target.vLine3 = null;
        target.mTvCode = null;
        target.rlVerifyCode = null;
        target.vLine2 = null;
        target.mTvBind = null;
        target.tvLabel = null;
        target.mTvProtocol = null;
        target.mEtPicCode = null;
        target.vLine4 = null;
        target.mIvPicCode = null;
        target.mLlPicVerify = null;

        // Detaching the listeners stops the views from holding the anonymous listeners, which
        // reference the activity.
        view2131230942.setOnClickListener(null);
        view2131230942 = null;
        view2131231521.setOnClickListener(null);
        view2131231521 = null;
        view2131231517.setOnClickListener(null);
        view2131231517 = null;
        view2131231571.setOnClickListener(null);
        view2131231571 = null;
        view2131231054.setOnClickListener(null);
        view2131231054 = null;
    }
}
