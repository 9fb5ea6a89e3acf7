/*
 * Event-bus event with no payload beyond its id, marking an animation's end.
 */
package com.quarinex.freshlegend.ui.preview.event;

import com.quarinex.component.eventbus.BaseEvent;

public class AnimationEndEvent extends BaseEvent {
    public AnimationEndEvent(int eventId) {
        super(eventId);
    }
}
