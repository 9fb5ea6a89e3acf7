package com.quarinex.component.function.statisticsnew;

import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * View tracking of a page root (KwRootFrameLayout through KwTrackViewDelegate): touches, layout
 * passes and window focus changes of the root, each with the module's exposure trigger.
 */
public interface IKwTrackModule {

    /** May be null; the track calls then get a null trigger. */
    IKwExposureTrigger getExposureTrigger();

    /** True consumes the touch: the root's children don't get it. */
    boolean trackTouchEvent(IKwExposureTrigger trigger, ViewGroup root, MotionEvent event);

    void trackLayout(IKwExposureTrigger trigger, ViewGroup root, boolean changed, int left, int top, int right, int bottom);

    void trackWindowFocusChanged(IKwExposureTrigger trigger, ViewGroup root, boolean hasWindowFocus);
}
