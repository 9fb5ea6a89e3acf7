/*
 * Logout event that passes an int page id to PageService; FLSettingActivity posts it.
 */
package com.quarinex.freshlegend.ui.setting.event;

import com.quarinex.component.eventbus.PageService;

/**
 * 退出登录  LoginEvent 为登录事件
 *
 */
public class FLLoginOutEvent extends PageService{

    public FLLoginOutEvent(int id) {
        super(id);
    }
}
