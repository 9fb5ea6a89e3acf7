/*
 * Connects the payment-code screen to the views in its layout and wires the click handling for its
 * two code images. The constructor finds each required view under a root view and stores it in the
 * activity's fields. The two image views also get debounced click listeners that forward to the
 * activity's onClick. unbind() reverses all of this once: it nulls the activity's view fields and
 * detaches both listeners.
 */
package com.quarinex.freshlegend.wallet.membercard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLCodePayActivity_ViewBinding implements Unbinder {
    private FLCodePayActivity target;

    /**
     * The two clickable views are kept here so that unbind() can remove their listeners after the
     * activity's fields have been cleared.
     */
    private View oneCodeView;
    private View qrCodeView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs.
     */
    public FLCodePayActivity_ViewBinding(FLCodePayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FLCodePayActivity_ViewBinding(final FLCodePayActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.wallet_title_bar, "field 'titleBar'", TitleBarLayout.class);

        // Fetched as a plain View first, because the same view is used both for the typed field
        // and for the listener registration below.
        View view = Utils.findRequiredView(source, R.id.iv_one_code, "field 'ivOneCode' and method 'onClick'");
        target.ivOneCode = Utils.castView(view, R.id.iv_one_code, "field 'ivOneCode'", ImageView.class);
        oneCodeView = view;
        // DebouncingOnClickListener merges rapid repeat taps into one call. Both code images send
        // their taps to the same target.onClick, which receives the tapped view so it can tell
        // them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_QR_code, "field 'ivQRCode' and method 'onClick'");
        target.ivQRCode = Utils.castView(view, R.id.iv_QR_code, "field 'ivQRCode'", ImageView.class);
        qrCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivCardHeader = Utils.findRequiredViewAsType(source, R.id.iv_card_header, "field 'ivCardHeader'", ImageView.class);
        target.ivMemcardBg = Utils.findRequiredViewAsType(source, R.id.iv_memcard_bg, "field 'ivMemcardBg'", ImageView.class);
        target.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FLCodePayActivity target = this.target;
        // A second unbind() call fails fast here, because target has already been set to null by
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.ivOneCode = null;
        target.ivQRCode = null;
        target.ivCardHeader = null;
        target.ivMemcardBg = null;
        target.flImage = null;

        // Clearing the listeners stops the views from holding the anonymous listeners, and through
        // them the activity.
        oneCodeView.setOnClickListener(null);
        oneCodeView = null;
        qrCodeView.setOnClickListener(null);
        qrCodeView = null;
    }
}
