/*
 * Wires FLProductDetailFragment's view fields to views looked up by id in the inflated layout, and
 * routes taps on rl_comments through a debouncing listener to onViewClicked. The constructor does
 * every lookup at bind time. unbind reverses this by nulling the fields, detaching the click
 * listener and dropping the target, so a second unbind throws IllegalStateException.
 */
package com.quarinex.freshlegend.ui.product.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.product.view.ProductScrollView;
import com.quarinex.freshlegend.view.ChildViewPager;
import com.quarinex.freshlegend.view.DotLinearLayout;

public class FLProductDetailFragment_ViewBinding implements Unbinder {
  private FLProductDetailFragment target;

  private View rlCommentsView;

  @UiThread
  public FLProductDetailFragment_ViewBinding(final FLProductDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.cvProductPics = Utils.findRequiredViewAsType(source, R.id.cv_product_pics, "field 'cvProductPics'", ChildViewPager.class);
    target.proDotLayout = Utils.findRequiredViewAsType(source, R.id.pro_dot_layout, "field 'proDotLayout'", DotLinearLayout.class);
    target.frProductPic = Utils.findRequiredViewAsType(source, R.id.fr_product_pic, "field 'frProductPic'", FrameLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TypeFaceTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TypeFaceTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TypeFaceTextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TypeFaceTextView.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComments'", TypeFaceTextView.class);
    target.tvCommentsMore = Utils.findRequiredViewAsType(source, R.id.tv_comments_more, "field 'tvCommentsMore'", TypeFaceTextView.class);
    // rl_comments is looked up once, then used for both the field and the click listener. It is
    // kept in rlCommentsView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.rl_comments, "field 'rlComments' and method 'onViewClicked'");
    target.rlComments = Utils.castView(view, R.id.rl_comments, "field 'rlComments'", RelativeLayout.class);
    rlCommentsView = view;
    // The debouncing listener filters rapid repeated taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.nsrcv = Utils.findRequiredViewAsType(source, R.id.nsrcv, "field 'nsrcv'", RecyclerView.class);
    target.llContentView = Utils.findRequiredViewAsType(source, R.id.ll_content_view, "field 'llContentView'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ProductScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FLProductDetailFragment target = this.target;
    // A null target marks bindings that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes the fragment's own null checks stop UI updates after
    // onDestroyView.
    target.cvProductPics = null;
    target.proDotLayout = null;
    target.frProductPic = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvPrice = null;
    target.tvStoreName = null;
    target.tvComments = null;
    target.tvCommentsMore = null;
    target.rlComments = null;
    target.nsrcv = null;
    target.llContentView = null;
    target.scrollView = null;

    // Detaching the listener keeps the view from calling back into the released fragment.
    rlCommentsView.setOnClickListener(null);
    rlCommentsView = null;
  }
}
