/*
 * Looks up the zoom screen's title bar and code image by id in the given root view and stores them
 * in the activity's fields, failing at once if either view is missing or has the wrong type.
 * unbind clears both fields and drops the target, so a second unbind throws.
 */
package com.quarinex.freshlegend.wallet.membercard;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLCodeZoomActivity_ViewBinding implements Unbinder {
    private FLCodeZoomActivity target;

    public FLCodeZoomActivity_ViewBinding(FLCodeZoomActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FLCodeZoomActivity_ViewBinding(FLCodeZoomActivity target, View source) {
        this.target = target;

        target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarLayout'", TitleBarLayout.class);
        target.ivCodeZoom = Utils.findRequiredViewAsType(source, R.id.iv_code_zoom, "field 'ivCodeZoom'", ImageView.class);
    }

    @Override
    public void unbind() {
        FLCodeZoomActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarLayout = null;
        target.ivCodeZoom = null;
    }
}
