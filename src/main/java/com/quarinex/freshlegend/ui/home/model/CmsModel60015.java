package com.quarinex.freshlegend.ui.home.model;

/**
 * Product cards with a promotion line under the name: the same sections, products and style as
 * CmsModel60014, shown as wide cards (about 80% of the screen) scrolling sideways.
 */
public class CmsModel60015 extends CmsModel60014 {
}
