/*
 * Looks up the no-result screen's title bar and scan-another text view, stores them in the
 * activity's fields, and clears both fields on unbind.
 */
package com.quarinex.freshlegend.zxing.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

/**
 * Binds the no-result screen's title bar and its "scan another" button.
 */
public class NoResultActivity_ViewBinding implements Unbinder {
    private NoResultActivity target;

    public NoResultActivity_ViewBinding(NoResultActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public NoResultActivity_ViewBinding(NoResultActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted field name appears
        // in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.layout_titlebar, "field 'titleBar'", TitleBarLayout.class);
        target.tvScanOther = Utils.findRequiredViewAsType(source, R.id.tv_scan_other, "field 'tvScanOther'", TypeFaceTextView.class);
    }

    @Override
    public void unbind() {
        NoResultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.tvScanOther = null;
    }
}
