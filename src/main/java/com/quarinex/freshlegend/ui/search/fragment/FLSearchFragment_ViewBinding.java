/*
 * Connects FLSearchFragment's annotated fields and click handler to the inflated layout. The
 * constructor finds each required view, fails if one is missing or of the wrong type, and stores
 * it in the fragment. Taps on the three type choices and the delete icon are routed to
 * onViewClicked through debouncing listeners. unbind reverses all of this: it nulls every fragment
 * field, removes the four listeners and can run only once.
 */
package com.quarinex.freshlegend.ui.search.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.flowlayout.TagFlowLayout;

public class FLSearchFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, and nulling it there is what makes a second unbind throw.
   */
  private FLSearchFragment target;

  /**
   * These four fields are kept only so that unbind can remove the click listener from the same
   * views.
   */
  private View tvProdView;

  private View tvStoreView;

  private View tvArticleView;

  private View ivDelView;

  public FLSearchFragment_ViewBinding(final FLSearchFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, because both the field and the listener need the same
    // lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_prod, "field 'tvProd' and method 'onViewClicked'");
    target.tvProd = Utils.castView(view, R.id.tv_prod, "field 'tvProd'", TypeFaceTextView.class);
    tvProdView = view;
    // The debouncing listener filters rapid repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store, "field 'tvStore' and method 'onViewClicked'");
    target.tvStore = Utils.castView(view, R.id.tv_store, "field 'tvStore'", TypeFaceTextView.class);
    tvStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_article, "field 'tvArticle' and method 'onViewClicked'");
    target.tvArticle = Utils.castView(view, R.id.tv_article, "field 'tvArticle'", TypeFaceTextView.class);
    tvArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step.
    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TypeFaceTextView.class);
    target.tflHot = Utils.findRequiredViewAsType(source, R.id.tfl_hot, "field 'tflHot'", TagFlowLayout.class);
    target.rlHot = Utils.findRequiredViewAsType(source, R.id.rl_hot, "field 'rlHot'", RelativeLayout.class);
    target.tvHis = Utils.findRequiredViewAsType(source, R.id.tv_his, "field 'tvHis'", TypeFaceTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'onViewClicked'");
    target.ivDel = Utils.castView(view, R.id.iv_del, "field 'ivDel'", ImageView.class);
    ivDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tflHis = Utils.findRequiredViewAsType(source, R.id.tfl_his, "field 'tflHis'", TagFlowLayout.class);
    target.rlHis = Utils.findRequiredViewAsType(source, R.id.rl_his, "field 'rlHis'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FLSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code sees null views, which is why onViewCreated checks tvProd and the
    // others before clicking them.
    target.tvProd = null;
    target.tvStore = null;
    target.tvArticle = null;
    target.llType = null;
    target.tvHot = null;
    target.tflHot = null;
    target.rlHot = null;
    target.tvHis = null;
    target.ivDel = null;
    target.tflHis = null;
    target.rlHis = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment.
    tvProdView.setOnClickListener(null);
    tvProdView = null;
    tvStoreView.setOnClickListener(null);
    tvStoreView = null;
    tvArticleView.setOnClickListener(null);
    tvArticleView = null;
    ivDelView.setOnClickListener(null);
    ivDelView = null;
  }
}
