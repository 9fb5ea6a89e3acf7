package com.quarinex.freshlegend.ui.home.evnet;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * 置顶事件
 */
public class FLScrollTopEvent implements FLProguardBean {



}
