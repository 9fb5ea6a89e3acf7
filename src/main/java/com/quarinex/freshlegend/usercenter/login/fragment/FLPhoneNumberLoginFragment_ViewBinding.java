/*
 * Wires FLPhoneNumberLoginFragment to its layout, and ButterKnife.bind finds it by class name. The
 * constructor looks up each view in source by id, casts it and stores it in the fragment's fields.
 * For seven clickable views it installs a DebouncingOnClickListener that forwards to the
 * fragment's onViewClicked. Those seven views are kept here so that unbind can detach the
 * listeners, after it has nulled every bound fragment field.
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

public class FLPhoneNumberLoginFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind nulls it, and a second unbind fails on the null check.
   */
  private FLPhoneNumberLoginFragment target;

  /**
   * Each of these view fields exists only so unbind can remove the click listener from that view
   * later.
   */
  private View viewGetCode;

  private View viewTvLogin;

  private View viewTvLabel;

  private View viewWxLogin;

  private View viewPicDel;

  private View viewServiceProtocol;

  private View viewPrivacyProtocol;

  public FLPhoneNumberLoginFragment_ViewBinding(final FLPhoneNumberLoginFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the quoted description is used
    // in that error message.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TypeFaceEditText.class);
    target.vLine1 = Utils.findRequiredView(source, R.id.v_line_1, "field 'vLine1'");
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", TypeFaceEditText.class);
    target.vLine3 = Utils.findRequiredView(source, R.id.v_line_3, "field 'vLine3'");
    // A single lookup serves both the getCode field and its click listener; castView checks the
    // view against TypeFaceTextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TypeFaceTextView.class);
    viewGetCode = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous click has been
    // reset, so a double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line_2, "field 'vLine2'");
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TypeFaceTextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_label, "field 'tvLabel' and method 'onViewClicked'");
    target.tvLabel = Utils.castView(view, R.id.tv_label, "field 'tvLabel'", TypeFaceTextView.class);
    viewTvLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.vLine4 = Utils.findRequiredView(source, R.id.v_line_4, "field 'vLine4'");
    target.tvAnotherLogin = Utils.findRequiredViewAsType(source, R.id.tv_another_login, "field 'tvAnotherLogin'", TypeFaceTextView.class);
    target.vLine5 = Utils.findRequiredView(source, R.id.v_line_5, "field 'vLine5'");
    target.rlAnotherLogin = Utils.findRequiredViewAsType(source, R.id.rl_another_login, "field 'rlAnotherLogin'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_wx_login, "field 'ivWxLogin' and method 'onViewClicked'");
    target.ivWxLogin = Utils.castView(view, R.id.iv_wx_login, "field 'ivWxLogin'", ImageView.class);
    viewWxLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlVerifyCode = Utils.findRequiredViewAsType(source, R.id.rl_verify_code, "field 'rlVerifyCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pic_del, "field 'ivPicDel' and method 'onViewClicked'");
    target.ivPicDel = Utils.castView(view, R.id.iv_pic_del, "field 'ivPicDel'", ImageView.class);
    viewPicDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The service and privacy links have no field in the fragment, so the view is looked up only
    // to attach the click forwarder.
    view = Utils.findRequiredView(source, R.id.tv_service_protocol, "method 'onViewClicked'");
    viewServiceProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_provacy_protocol, "method 'onViewClicked'");
    viewPrivacyProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FLPhoneNumberLoginFragment target = this.target;
    // Read into a local before clearing, so the field resets below still reach the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any view access in the fragment after
    // onDestroy sees null.
    target.etPhone = null;
    target.vLine1 = null;
    target.etVerifyCode = null;
    target.vLine3 = null;
    target.getCode = null;
    target.vLine2 = null;
    target.tvLogin = null;
    target.tvLabel = null;
    target.vLine4 = null;
    target.tvAnotherLogin = null;
    target.vLine5 = null;
    target.rlAnotherLogin = null;
    target.ivWxLogin = null;
    target.rlVerifyCode = null;
    target.ivPicDel = null;

    // Clearing the listeners drops each anonymous forwarder, which holds the final target
    // parameter, so the views no longer keep the fragment reachable.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvLabel.setOnClickListener(null);
    viewTvLabel = null;
    viewWxLogin.setOnClickListener(null);
    viewWxLogin = null;
    viewPicDel.setOnClickListener(null);
    viewPicDel = null;
    viewServiceProtocol.setOnClickListener(null);
    viewServiceProtocol = null;
    viewPrivacyProtocol.setOnClickListener(null);
    viewPrivacyProtocol = null;
  }
}
