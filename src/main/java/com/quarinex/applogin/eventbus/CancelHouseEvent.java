package com.quarinex.applogin.eventbus;

import delegate.IKwRootViewDelegate;

/**
 * 选择过店铺后, 点取消, 回到最初状态事件
 */

public class CancelHouseEvent implements IKwRootViewDelegate {
}
