package com.quarinex.template.view;

/**
 * Tells the host how a CMS view shows an image, so it can pick the placeholder: MENU for small
 * icons and product pictures, LARGE for banners and other wide images.
 */
public enum ImageSizeType {
    MENU,
    LARGE
}
