/*
 * Event carrying a target alpha and a delay for a background alpha change, identified through the
 * KidEvent event id.
 */
package com.quarinex.freshlegend.ui.product.event;

import com.quarinex.component.eventbus.KidEvent;

public class AnimationBackgroundAlphaEvent extends KidEvent {
    /*
    透明度变化目标值
    */
    public float targetAlpha;
    public long delay;

    public AnimationBackgroundAlphaEvent(int eventid, float targetAlpha, long delay) {
        super(eventid);
        this.targetAlpha = targetAlpha;
        this.delay = delay;
    }
}
