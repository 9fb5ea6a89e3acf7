/*
 * Touch detector contract: takes motion events and reports gestures to a listener.
 */
package com.quarinex.freshlegend.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);
}
