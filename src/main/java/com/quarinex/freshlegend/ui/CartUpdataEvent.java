package com.quarinex.freshlegend.ui;

import com.quarinex.component.base.KidProguardBean;

/**
 * 购物车数量更新事件
 */
public class CartUpdataEvent implements KidProguardBean{
}
