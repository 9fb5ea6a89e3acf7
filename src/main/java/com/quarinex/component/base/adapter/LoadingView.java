package com.quarinex.component.base.adapter;

/**
 * Loading display a host may hand to CmsView.setData; the CMS lists pass null.
 */
public interface LoadingView {
}
