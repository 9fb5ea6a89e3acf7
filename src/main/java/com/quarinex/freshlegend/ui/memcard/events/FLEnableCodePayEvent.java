/*
 * Event-bus message that carries only the integer id passed to KidEvent; its type alone says
 * barcode payment was enabled.
 */
package com.quarinex.freshlegend.ui.memcard.events;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 启用条码支付事件
 *
 */
public class FLEnableCodePayEvent extends KidEvent {

    public FLEnableCodePayEvent(int eventid) {
        super(eventid);
    }
}
