package com.quarinex.template.core.floating;

import android.view.View;

import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsViewListener;

/**
 * Host callbacks of a CMS page with floating modules (models whose type is not 0), which
 * Cms4Adapter lays over the page's root view instead of the list.
 */
public interface CmsFloatViewClickListener extends CmsViewListener {

    /**
     * A floating view was closed by the user; it is already removed from the page.
     */
    void closeFloatView(View view, CmsModel model);

    void onCmsFloatViewReportEvent(Object sender, int position, String elementName, String params);
}
