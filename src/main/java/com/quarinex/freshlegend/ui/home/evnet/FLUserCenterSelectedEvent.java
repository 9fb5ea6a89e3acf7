package com.quarinex.freshlegend.ui.home.evnet;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * 用户中心选择
 */
public class FLUserCenterSelectedEvent implements FLProguardBean {


}
