/*
 * Event-bus event for a preview animation, carrying a target background alpha, a delay and the
 * base event id.
 */
package com.quarinex.freshlegend.ui.preview.event;

import com.quarinex.component.eventbus.BaseEvent;

public class AnimationBackgroundAlphaEvent extends BaseEvent {
    public float targetAlpha;
    public long delay;

    public AnimationBackgroundAlphaEvent(int eventId, float targetAlpha, long delay) {
        super(eventId);
        this.targetAlpha = targetAlpha;
        this.delay = delay;
    }
}
