/*
 * Placeholder CmsView, not an Android View, whose listener and data methods both do nothing, so
 * binding it shows and reports nothing.
 */
package com.quarinex.freshlegend.ui.home.view;

import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

public class CmsView60001 implements CmsView {

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {

    }

    @Override
    public void setData(CmsModel cmsModel, LoadingView loadingView) {
        // do nothing
    }

}
