package com.quarinex.template.view;

import android.content.Context;
import android.view.View;

import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.template.model.CmsModel;

/**
 * Empty, zero-height stand-in for a component whose view is missing or could not be created, so
 * a page still shows everything else.
 */
public class CmsViewFake extends View implements CmsView {

    public CmsViewFake(Context context) {
        super(context);
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
    }

    @Override
    public void setData(CmsModel model, LoadingView loadingView) {
    }
}
