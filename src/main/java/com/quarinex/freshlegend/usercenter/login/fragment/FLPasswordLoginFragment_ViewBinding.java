/*
 * Connects FLPasswordLoginFragment's fields to the views in source by id. Each lookup is required
 * and includes a field description for the error when a view is missing or has the wrong type. Six
 * clickable views get a debouncing listener that forwards the click to onViewClicked. unbind nulls
 * every field, removes those listeners and clears the target, so a second call throws.
 */
package com.quarinex.freshlegend.usercenter.login.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.usercenter.R;

public class FLPasswordLoginFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeat unbind is detected.
     */
    private FLPasswordLoginFragment target;

    /**
     * References kept only so unbind can remove the click listeners it installed.
     */
    private View viewIvWxLogin;
    private View viewIvEye;
    private View viewIvPicDel;
    private View viewTvLogin;
    private View viewTvForgetPassword;
    private View viewTvNoAccount;

    public FLPasswordLoginFragment_ViewBinding(final FLPasswordLoginFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: found, cast to its field type, stored for unbind, then
        // given a listener.
        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TypeFaceEditText.class);
        target.vLine1 = Utils.findRequiredView(source, R.id.v_line_1, "field 'vLine1'");
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", TypeFaceEditText.class);
        // The description names both the field and the click method, so an error for a missing
        // view points to both.
        view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onViewClicked'");
        target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        viewIvEye = view;
        // DebouncingOnClickListener ignores rapid repeat clicks and passes the accepted one to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
        target.vLine2 = Utils.findRequiredView(source, R.id.v_line_2, "field 'vLine2'");
        // The login view gets the same forwarding listener; onViewClicked tells the views apart by
        // id.
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TypeFaceTextView.class);
        viewTvLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
        target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TypeFaceTextView.class);
        viewTvForgetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no_account, "field 'tvNoAccount' and method 'onViewClicked'");
        target.tvNoAccount = Utils.castView(view, R.id.tv_no_account, "field 'tvNoAccount'", TypeFaceTextView.class);
        viewTvNoAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling are only looked up and assigned.
        target.vLine4 = Utils.findRequiredView(source, R.id.v_line_4, "field 'vLine4'");
        target.tvAnotherLogin = Utils.findRequiredViewAsType(source, R.id.tv_another_login, "field 'tvAnotherLogin'", TypeFaceTextView.class);
        target.vLine5 = Utils.findRequiredView(source, R.id.v_line_5, "field 'vLine5'");
        target.rlAnotherLogin = Utils.findRequiredViewAsType(source, R.id.rl_another_login, "field 'rlAnotherLogin'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_wx_login, "field 'ivWxLogin' and method 'onViewClicked'");
        target.ivWxLogin = Utils.castView(view, R.id.iv_wx_login, "field 'ivWxLogin'", ImageView.class);
        viewIvWxLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pic_del, "field 'ivPicDel' and method 'onViewClicked'");
        target.ivPicDel = Utils.castView(view, R.id.iv_pic_del, "field 'ivPicDel'", ImageView.class);
        viewIvPicDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local before clearing the field, so the nulling below still
        // reaches the fragment.
        FLPasswordLoginFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears every bound field on the fragment so it holds no views after unbinding.
        target.etPhone = null;
        target.vLine1 = null;
        target.etPassword = null;
        target.ivEye = null;
        target.rlPassword = null;
        target.vLine2 = null;
        target.tvLogin = null;
        target.tvForgetPassword = null;
        target.tvNoAccount = null;
        target.vLine4 = null;
        target.tvAnotherLogin = null;
        target.vLine5 = null;
        target.rlAnotherLogin = null;
        target.ivWxLogin = null;
        target.ivPicDel = null;

        // Each stored view loses its listener before the reference is dropped, so clicks stop
        // reaching the fragment.
        viewIvEye.setOnClickListener(null);
        viewIvEye = null;
        viewTvLogin.setOnClickListener(null);
        viewTvLogin = null;
        viewTvForgetPassword.setOnClickListener(null);
        viewTvForgetPassword = null;
        viewTvNoAccount.setOnClickListener(null);
        viewTvNoAccount = null;
        viewIvWxLogin.setOnClickListener(null);
        viewIvWxLogin = null;
        viewIvPicDel.setOnClickListener(null);
        viewIvPicDel = null;
    }
}
