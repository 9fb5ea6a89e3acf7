/*
 * Event carrying only an id, used to signal that an animation has ended.
 */
package com.quarinex.freshlegend.ui.product.event;

import com.quarinex.component.eventbus.KidEvent;

public class AnimationEndEvent  extends KidEvent{

    public AnimationEndEvent(int eventid) {
        super(eventid);
    }
}
