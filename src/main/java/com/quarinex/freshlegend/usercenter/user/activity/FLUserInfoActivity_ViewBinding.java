/*
 * Wires FLUserInfoActivity to its layout. The constructor looks up each view by resource id under
 * a root view and stores it in the activity's fields. It also attaches a debounced click listener
 * to ten views, and every one of them forwards to the activity's single onViewClicked handler. The
 * binding keeps its own reference to each of those clickable views so that unbind can detach the
 * listeners later. Bind once and unbind once: afterwards every field it set on the activity is
 * null, and a second unbind throws.
 */
package com.quarinex.freshlegend.usercenter.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects that it has already run.
   */
  private FLUserInfoActivity target;

  /**
   * Each of these View fields keeps a clickable view found in the constructor only so that unbind
   * can remove its listener; the activity gets its typed reference through its own field.
   */
  private View rlAvatarView;

  private View rlNicknameView;

  private View rlPhoneView;

  private View rlGenderView;

  private View rlBirthdayView;

  private View rlResidenceView;

  private View rlResidenceDetailView;

  private View rlRealNameView;

  private View tvSaveView;

  private View rlAddressView;

  public FLUserInfoActivity_ViewBinding(FLUserInfoActivity target) {
    // Uses the window's decor view as the search root, so every id bound below must be present in
    // the window's view hierarchy when this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing under source, and the quoted text names the
   * field or method in that error. castView throws when the view is not the stated type, for
   * example if rl_avatar is not a RelativeLayout.
   */
  public FLUserInfoActivity_ViewBinding(final FLUserInfoActivity target, View source) {
    this.target = target;

    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // Reused for each clickable view: it holds the raw view while that view is cast into the
    // activity field and saved in the matching binding field.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rlAvatar' and method 'onViewClicked'");
    target.rlAvatar = Utils.castView(view, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    rlAvatarView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onViewClicked once. Every row passes itself to the same handler,
    // which can only tell the rows apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The labels and edit texts get no listeners; only the row containers and the save text react
    // to clicks.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TypeFaceTextView.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", TypeFaceEditText.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'rlNickname' and method 'onViewClicked'");
    target.rlNickname = Utils.castView(view, R.id.rl_nickname, "field 'rlNickname'", LinearLayout.class);
    rlNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TypeFaceTextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TypeFaceEditText.class);
    view = Utils.findRequiredView(source, R.id.rl_phone, "field 'rlPhone' and method 'onViewClicked'");
    target.rlPhone = Utils.castView(view, R.id.rl_phone, "field 'rlPhone'", LinearLayout.class);
    rlPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGenderLabel = Utils.findRequiredViewAsType(source, R.id.tv_gender_label, "field 'tvGenderLabel'", TypeFaceTextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TypeFaceTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_gender, "field 'rlGender' and method 'onViewClicked'");
    target.rlGender = Utils.castView(view, R.id.rl_gender, "field 'rlGender'", LinearLayout.class);
    rlGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBirthdayLabel = Utils.findRequiredViewAsType(source, R.id.tv_birthday_label, "field 'tvBirthdayLabel'", TypeFaceTextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TypeFaceTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_birthday, "field 'rlBirthday' and method 'onViewClicked'");
    target.rlBirthday = Utils.castView(view, R.id.rl_birthday, "field 'rlBirthday'", LinearLayout.class);
    rlBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvResidenceLabel = Utils.findRequiredViewAsType(source, R.id.tv_residence_label, "field 'tvResidenceLabel'", TypeFaceTextView.class);
    target.tvResidence = Utils.findRequiredViewAsType(source, R.id.tv_residence, "field 'tvResidence'", TypeFaceTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_residence, "field 'rlResidence' and method 'onViewClicked'");
    target.rlResidence = Utils.castView(view, R.id.rl_residence, "field 'rlResidence'", LinearLayout.class);
    rlResidenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etResidenceDetail = Utils.findRequiredViewAsType(source, R.id.et_residence_detail, "field 'etResidenceDetail'", TypeFaceEditText.class);
    view = Utils.findRequiredView(source, R.id.rl_residence_detail, "field 'rlResidenceDetail' and method 'onViewClicked'");
    target.rlResidenceDetail = Utils.castView(view, R.id.rl_residence_detail, "field 'rlResidenceDetail'", LinearLayout.class);
    rlResidenceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_real_name, "field 'rlRealName' and method 'onViewClicked'");
    target.rlRealName = Utils.castView(view, R.id.rl_real_name, "field 'rlRealName'", LinearLayout.class);
    rlRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Save is a text view rather than a row, but it shares the same handler.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TypeFaceTextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAuth = Utils.findRequiredViewAsType(source, R.id.tv_auth, "field 'tvAuth'", TypeFaceTextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    // The address row is looked up only for its click. The activity has no field for it, so its
    // only reference is rlAddressView.
    view = Utils.findRequiredView(source, R.id.rl_address, "method 'onViewClicked'");
    rlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FLUserInfoActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding stops holding the activity.
    this.target = null;

    // Nulling the activity's view fields lets the views be released even while the activity object
    // is still referenced.
    target.ivArrow = null;
    target.ivAvatar = null;
    target.rlAvatar = null;
    target.tvNickname = null;
    target.etNickname = null;
    target.ivEdit = null;
    target.rlNickname = null;
    target.tvPhone = null;
    target.etPhone = null;
    target.rlPhone = null;
    target.tvGenderLabel = null;
    target.tvGender = null;
    target.rlGender = null;
    target.tvBirthdayLabel = null;
    target.tvBirthday = null;
    target.rlBirthday = null;
    target.tvResidenceLabel = null;
    target.tvResidence = null;
    target.rlResidence = null;
    target.etResidenceDetail = null;
    target.rlResidenceDetail = null;
    target.rlRealName = null;
    target.tvSave = null;
    target.tvAuth = null;
    target.titleBar = null;

    // Listeners are removed because each one holds the activity through target. Nulling the view
    // fields afterwards drops the binding's own references.
    rlAvatarView.setOnClickListener(null);
    rlAvatarView = null;
    rlNicknameView.setOnClickListener(null);
    rlNicknameView = null;
    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;
    rlGenderView.setOnClickListener(null);
    rlGenderView = null;
    rlBirthdayView.setOnClickListener(null);
    rlBirthdayView = null;
    rlResidenceView.setOnClickListener(null);
    rlResidenceView = null;
    rlResidenceDetailView.setOnClickListener(null);
    rlResidenceDetailView = null;
    rlRealNameView.setOnClickListener(null);
    rlRealNameView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    rlAddressView.setOnClickListener(null);
    rlAddressView = null;
  }
}
