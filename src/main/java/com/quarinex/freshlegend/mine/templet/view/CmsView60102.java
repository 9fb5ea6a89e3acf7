/*
 * Draws a single horizontal divider whose height, margins and color come from a CmsModel60102
 * footer config. The constructor adds one plain View as the only child. Each setData replaces that
 * view's layout params and may recolor it, while models of other types leave it unchanged.
 */
package com.quarinex.freshlegend.mine.templet.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.freshlegend.mine.templet.model.CmsModel60102;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

public class CmsView60102 extends LinearLayout implements CmsView {

    private View lineView;

    public CmsView60102(Context context) {
        this(context, null);
    }

    public CmsView60102(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60102(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Created once and reused, so repeated setData calls only restyle the line instead of
        // adding more views.
        lineView = new View(getContext());
        addView(lineView);
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {

    }

    @Override
    public void setData(CmsModel model, LoadingView itemAdapter) {
        if (model instanceof CmsModel60102) {
            CmsModel60102 model60102 = (CmsModel60102) model;
            CmsModel60102.FooterConfig footerConfig = model60102.getConfig();


            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerConfig.getHeight());
            lineParams.bottomMargin = footerConfig.getMarginBottom();
            lineParams.topMargin = footerConfig.getMarginTop();

            // The config's padding values become the line's side margins, insetting it from the
            // container's edges.
            lineParams.leftMargin = footerConfig.getPaddingLeft();
            lineParams.rightMargin = footerConfig.getPaddingRight();

            lineView.setLayoutParams(lineParams);
            // An empty color, or one that Color.parseColor rejects, leaves the line's current
            // background. A value such as "#FF0000" paints it red.
            if (!TextUtils.isEmpty(footerConfig.getBgColor())) {
                try {
                    lineView.setBackgroundColor(Color.parseColor(footerConfig.getBgColor()));
                } catch (Exception e) {
                    // unparsable color: keep the current background
                }
            }
        }
    }
}
