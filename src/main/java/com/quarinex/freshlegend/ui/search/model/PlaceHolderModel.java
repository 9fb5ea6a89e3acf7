package com.quarinex.freshlegend.ui.search.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * <b>描述：</b><br>占位
 *
 */
public class PlaceHolderModel implements FLProguardBean {
}
