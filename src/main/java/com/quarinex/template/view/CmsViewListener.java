package com.quarinex.template.view;

import android.widget.ImageView;

import com.quarinex.template.model.CmsModel;

/**
 * Host callbacks of a CMS view. Views load images and report clicks through it, so the page
 * decides about routing, image loading and tracking.
 */
public interface CmsViewListener {

    /**
     * @param isBtnClick true when a button inside the module was hit (e.g. add to cart), false
     *                   for a tap on the module or one of its elements
     */
    void onCmsViewClickListener(CmsModel cmsModel, String url, boolean isBtnClick);

    void onCmsViewDisplayImage(ImageView imageView, String url, ImageSizeType imageSizeType, int position);

    /**
     * @param params report parameters, see CmsUtil.getReportParams
     */
    void onCmsReportEvent(Object sender, int position, String elementName, String params);
}
