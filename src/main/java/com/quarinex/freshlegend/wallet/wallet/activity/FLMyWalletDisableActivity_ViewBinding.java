/*
 * Connects FLMyWalletDisableActivity's three fields to the layout and sends taps on the
 * open-wallet button to its onClick. unbind reverses both steps and throws IllegalStateException
 * if it runs a second time.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceButton;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLMyWalletDisableActivity_ViewBinding implements Unbinder {
  private FLMyWalletDisableActivity target;

  /**
   * Kept only so unbind can remove the button's listener.
   */
  private View btOpenWalletView;

  public FLMyWalletDisableActivity_ViewBinding(FLMyWalletDisableActivity activity) {
    // Searches from the window's decor view, so the content layout must be set before binding.
    this(activity, activity.getWindow().getDecorView());
  }

  public FLMyWalletDisableActivity_ViewBinding(final FLMyWalletDisableActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_open_wallet, "field 'btOpenWallet' and method 'onClick'");
    target.btOpenWallet = Utils.castView(view, R.id.bt_open_wallet, "field 'btOpenWallet'", TypeFaceButton.class);
    btOpenWalletView = view;
    // The debounced listener passes the tapped view to onClick, which checks its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // contentView is looked up after the button and gets no listener.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FLMyWalletDisableActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.btOpenWallet = null;
    target.contentView = null;

    // Removing the listener drops the view's reference back to the activity.
    btOpenWalletView.setOnClickListener(null);
    btOpenWalletView = null;
  }
}
