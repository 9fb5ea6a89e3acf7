/*
 * Implements CmsView with an empty constructor and two methods that ignore their arguments, so
 * creating or binding it has no effect.
 */
package com.quarinex.freshlegend.ui.home.view;

import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

public class CmsView60005 implements CmsView{
    public CmsView60005(){

    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {

    }

    @Override
    public void setData(CmsModel model, LoadingView loadingStatusView) {

    }
}
