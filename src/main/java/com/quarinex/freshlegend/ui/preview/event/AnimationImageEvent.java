/*
 * Event-bus event for an image animation, optionally carrying a vertical distance that stays 0
 * with the one-argument constructor.
 */
package com.quarinex.freshlegend.ui.preview.event;

import com.quarinex.component.eventbus.BaseEvent;

public class AnimationImageEvent extends BaseEvent {
    public float distanceY;

    public AnimationImageEvent(int eventId) {
        super(eventId);
    }

    public AnimationImageEvent(int eventId, float distanceY) {
        this(eventId);
        this.distanceY = distanceY;
    }
}
