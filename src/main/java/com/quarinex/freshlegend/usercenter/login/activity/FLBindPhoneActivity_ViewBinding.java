/*
 * Connects FLBindPhoneActivity's annotated fields to views in its layout and routes clicks on five
 * views to onViewClicked. The constructor looks up each id in the given root, casts the view, and
 * stores it in the activity field. For clickable views it also keeps a reference so that unbind
 * can detach the listener. unbind clears every field and listener and may be called only once.
 */
package com.quarinex.freshlegend.usercenter.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLBindPhoneActivity_ViewBinding implements Unbinder {
  private FLBindPhoneActivity target;

  /**
   * Kept only so unbind can remove the click listeners it installed on these views.
   */
  private View codeClickView;
  private View bindClickView;
  private View labelClickView;
  private View protocolClickView;
  private View picVerifyClickView;

  /**
   * With an activity alone, the root for view lookups is its window's decor view.
   */
  public FLBindPhoneActivity_ViewBinding(FLBindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FLBindPhoneActivity_ViewBinding(final FLBindPhoneActivity target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", TypeFaceEditText.class);
    target.vLine1 = Utils.findRequiredView(source, R.id.v_line_1, "field 'vLine1'");
    target.mEtCode =
        Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtCode'", TypeFaceEditText.class);
    target.vLine3 = Utils.findRequiredView(source, R.id.v_line_3, "field 'vLine3'");
    View view;
    // This view is both a field and a click target, so it is found as a plain View and then cast,
    // and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mTvCode' and method 'onViewClicked'");
    target.mTvCode = Utils.castView(view, R.id.get_code, "field 'mTvCode'", TypeFaceTextView.class);
    codeClickView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to onViewClicked,
    // which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlVerifyCode =
        Utils.findRequiredViewAsType(source, R.id.rl_verify_code, "field 'rlVerifyCode'", RelativeLayout.class);
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line_2, "field 'vLine2'");
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvBind' and method 'onViewClicked'");
    target.mTvBind = Utils.castView(view, R.id.tv_login, "field 'mTvBind'", TypeFaceTextView.class);
    bindClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_label, "field 'tvLabel' and method 'onViewClicked'");
    target.tvLabel = Utils.castView(view, R.id.tv_label, "field 'tvLabel'", TypeFaceTextView.class);
    labelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.tv_protocol, "field 'mTvProtocol' and method 'onViewClicked'");
    target.mTvProtocol =
        Utils.castView(view, R.id.tv_protocol, "field 'mTvProtocol'", TypeFaceTextView.class);
    protocolClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPicCode =
        Utils.findRequiredViewAsType(source, R.id.et_pic_verify_code, "field 'mEtPicCode'", TypeFaceEditText.class);
    target.vLine4 = Utils.findRequiredView(source, R.id.v_line_4, "field 'vLine4'");
    view = Utils.findRequiredView(source, R.id.iv_pic_verify, "field 'mIvPicCode' and method 'onViewClicked'");
    target.mIvPicCode = Utils.castView(view, R.id.iv_pic_verify, "field 'mIvPicCode'", ImageView.class);
    picVerifyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlPicVerify =
        Utils.findRequiredViewAsType(source, R.id.rl_pic_verify, "field 'mLlPicVerify'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FLBindPhoneActivity target = this.target;
    // A null target means unbind already ran, so a second call fails.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that any repeated call is caught by the check above.
    this.target = null;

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

    // Removing the listeners drops the anonymous classes' references to the activity held by these
    // views.
    codeClickView.setOnClickListener(null);
    codeClickView = null;
    bindClickView.setOnClickListener(null);
    bindClickView = null;
    labelClickView.setOnClickListener(null);
    labelClickView = null;
    protocolClickView.setOnClickListener(null);
    protocolClickView = null;
    picVerifyClickView.setOnClickListener(null);
    picVerifyClickView = null;
  }
}
