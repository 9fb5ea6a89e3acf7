/*
 * Acts as a dispatcher for a CmsModel60101 header. On each setData it clears its children, builds
 * either a CmsView60101Center or a CmsView60101Left, and hands that child the same model and
 * LoadingView. Models of any other type are ignored and leave the current child in place.
 */
package com.quarinex.freshlegend.mine.templet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.freshlegend.mine.templet.model.CmsModel60101;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

public class CmsView60101 extends LinearLayout implements CmsView {

    public CmsView60101(Context context) {
        this(context, null);
    }

    public CmsView60101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Full width and wrapping height, so the header's height comes from whichever child is
        // added.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {

    }

    @Override
    public void setData(CmsModel model, LoadingView itemAdapter) {
        if (model instanceof CmsModel60101) {
            CmsModel60101 model60101 = (CmsModel60101) model;
            // Clearing first means repeated setData calls never stack headers, and exactly one
            // child remains after each accepted call.
            removeAllViews();
            // Style 1 selects the centered variant. A null config or any other style value falls
            // back to the left variant.
            if (model60101.getConfig() != null && 1 == model60101.getConfig().getStyle()) {
                CmsView60101Center center = new CmsView60101Center(getContext());
                addView(center);
                center.setData(model, itemAdapter);
            } else {
                CmsView60101Left left = new CmsView60101Left(getContext());
                addView(left);
                left.setData(model, itemAdapter);
            }
        }
    }
}
