/*
 * Fills FLProductCommentsFragment's four bound view fields from a root view, and sets them back to
 * null on unbind.
 */
package com.quarinex.freshlegend.ui.product.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.flowlayout.TagFlowLayout;

public class FLProductCommentsFragment_ViewBinding implements Unbinder {
    private FLProductCommentsFragment target;

    @UiThread
    public FLProductCommentsFragment_ViewBinding(FLProductCommentsFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type; the message
        // names the field.
        target.tflTag = Utils.findRequiredViewAsType(source, R.id.tfl_tag, "field 'tflTag'", TagFlowLayout.class);
        target.frContent = Utils.findRequiredViewAsType(source, R.id.fr_content, "field 'frContent'", FrameLayout.class);
        target.expand = Utils.findRequiredViewAsType(source, R.id.rl_expand, "field 'expand'", RelativeLayout.class);
        target.ivExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FLProductCommentsFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tflTag = null;
        target.frContent = null;
        target.expand = null;
        target.ivExpand = null;
    }
}
