/*
 * Looks up each required view of the search screen by id, casts it to the field's type and stores
 * it in the activity, then attaches one shared click listener to five of those views. unbind
 * reverses this: it clears the fields, detaches the listeners and releases the activity. It may
 * run only once per binding.
 */
package com.quarinex.freshlegend.ui.search.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.freshlegend.R;

/**
 * Binds the fl_activity_search views into the activity's fields and routes clicks on the back arrow, the
 * search icon, the clear button, the cancel text and the cart to onViewClicked.
 */
public class FLSearchActivity_ViewBinding implements Unbinder {
  private FLSearchActivity target;

  /**
   * The clickable views are kept here so unbind can still reach them to detach the listener after
   * the activity fields are cleared.
   */
  private View ivBackView;

  private View ivSearchView;

  private View ivClearView;

  private View tvBackView;

  private View relShoppingView;

  @UiThread
  public FLSearchActivity_ViewBinding(FLSearchActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FLSearchActivity_ViewBinding(final FLSearchActivity target, View source) {
    this.target = target;

    View view;
    // One debouncing listener serves all five views. It drops clicks that arrive before the main
    // thread re-enables it, so a fast double tap reaches onViewClicked only once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // findRequiredView throws if the id is absent, and its message names this field and method.
    // castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(click);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", TypeFaceEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(click);
    target.frContent = Utils.findRequiredViewAsType(source, R.id.fr_content, "field 'frContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_shopping, "field 'mRelShopping' and method 'onViewClicked'");
    target.mRelShopping = Utils.castView(view, R.id.rel_shopping, "field 'mRelShopping'", RelativeLayout.class);
    relShoppingView = view;
    view.setOnClickListener(click);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(click);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    // This view has a click handler but no field, so only the listener reference is kept.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    ivSearchView = view;
    view.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    FLSearchActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here makes any later unbind fail the check above.
    this.target = null;

    target.ivBack = null;
    target.etSearch = null;
    target.ivClear = null;
    target.frContent = null;
    target.mRelShopping = null;
    target.rlSearch = null;
    target.tvBack = null;
    target.mTvNum = null;

    // Detaching the listeners drops their captured reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    relShoppingView.setOnClickListener(null);
    relShoppingView = null;
  }
}
