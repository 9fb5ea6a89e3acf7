/*
 * Event carrying a vertical distance for moving an image; the one-argument constructor leaves
 * distanceY at 0.
 */
package com.quarinex.freshlegend.ui.product.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 图片上下移动
 */

public class AnimationImageEvent extends KidEvent {

    public float distanceY;

    public AnimationImageEvent(int eventid) {
        super(eventid);
    }

    public AnimationImageEvent(int eventid, float distanceY) {
        this(eventid);
        this.distanceY = distanceY;
    }
}
