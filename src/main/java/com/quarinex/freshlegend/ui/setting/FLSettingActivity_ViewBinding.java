/*
 * Wires the settings screen: finds each required view under the given root, stores the typed views
 * in the activity's fields, and routes clicks on seven views to the activity's single onClick,
 * which has to tell them apart by the clicked view. The binding keeps its own reference to each
 * clicked view so that unbind can detach the listeners after clearing the activity's fields. A
 * second unbind throws.
 */
package com.quarinex.freshlegend.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import com.quarinex.freshlegend.R;

/**
 * Binds the views and clicks of FLSettingActivity, in the form butterknife-compiler gives.
 */
public class FLSettingActivity_ViewBinding implements Unbinder {
  private FLSettingActivity target;

  /**
   * The clicked views are held here, apart from the activity's fields, because the service and
   * privacy rows have no activity field and still need their listeners removed.
   */
  private View tvQuitView;

  private View llAboutView;

  private View tvCleanCacheView;

  private View tvEvaluteView;

  private View rlUpdateView;

  private View rlServiceProView;

  private View rlPrivacyProView;

  public FLSettingActivity_ViewBinding(FLSettingActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FLSettingActivity_ViewBinding(final FLSettingActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBarLayout.class);
    // The lookup throws IllegalStateException, naming the field and method in its message, when
    // the id is absent; castView throws the same way when the view is not a TypeFaceTextView.
    view = Utils.findRequiredView(source, R.id.tv_quit, "field 'tvQuit' and method 'onClick'");
    target.tvQuit = Utils.castView(view, R.id.tv_quit, "field 'tvQuit'", TypeFaceTextView.class);
    tvQuitView = view;
    // The debouncing listener drops a further click that arrives before the first has been handled
    // on the main thread, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "field 'llAbout' and method 'onClick'");
    target.llAbout = Utils.castView(view, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean_cache, "field 'tvCleanCache' and method 'onClick'");
    target.tvCleanCache = Utils.castView(view, R.id.tv_clean_cache, "field 'tvCleanCache'", TypeFaceTextView.class);
    tvCleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_evalute, "field 'tvEvalute' and method 'onClick'");
    target.tvEvalute = Utils.castView(view, R.id.tv_evalute, "field 'tvEvalute'", TypeFaceTextView.class);
    tvEvaluteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "field 'rlUpdate' and method 'onClick'");
    target.rlUpdate = Utils.castView(view, R.id.rl_update, "field 'rlUpdate'", RelativeLayout.class);
    rlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two are only read as fields and get no click listener.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersion'", TypeFaceTextView.class);
    target.tvAboutApp = Utils.findRequiredViewAsType(source, R.id.tv_about_app, "field 'tvAboutApp'", TypeFaceTextView.class);
    // Bound for clicks only: the activity has no field for this row, so the view is kept solely in
    // rlServiceProView.
    view = Utils.findRequiredView(source, R.id.rl_service_pro, "method 'onClick'");
    rlServiceProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_pro, "method 'onClick'");
    rlPrivacyProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FLSettingActivity target = this.target;
    // target is set to null first, so any later call fails at this check instead of touching views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvQuit = null;
    target.llAbout = null;
    target.tvCleanCache = null;
    target.tvEvalute = null;
    target.rlUpdate = null;
    target.tvVersion = null;
    target.tvAboutApp = null;

    // Removing each listener drops the anonymous listener's hold on the activity, so the views no
    // longer keep the activity reachable.
    tvQuitView.setOnClickListener(null);
    tvQuitView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    tvCleanCacheView.setOnClickListener(null);
    tvCleanCacheView = null;
    tvEvaluteView.setOnClickListener(null);
    tvEvaluteView = null;
    rlUpdateView.setOnClickListener(null);
    rlUpdateView = null;
    rlServiceProView.setOnClickListener(null);
    rlServiceProView = null;
    rlPrivacyProView.setOnClickListener(null);
    rlPrivacyProView = null;
  }
}
