package com.quarinex.template.view;

import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.template.model.CmsModel;

/**
 * A view that renders one CMS component. The engine sets the listener, then binds the model;
 * both happen again whenever a list recycles the view.
 */
public interface CmsView {

    void setCmsViewListener(CmsViewListener listener);

    /**
     * @param loadingView the host's loading display, null when the host has none
     */
    void setData(CmsModel model, LoadingView loadingView);
}
