package com.quarinex.component.view.rootview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * One concern of a page root (KwRootFrameLayout) that gets the root's events in turn. A true
 * result from a touch method or onLayout means the delegate handled it.
 */
interface IKwRootViewDelegate {

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int)

    fun dispatchTouchEvent(ev: MotionEvent): Boolean

    fun onInterceptTouchEvent(ev: MotionEvent): Boolean

    fun onTouchEvent(event: MotionEvent): Boolean

    fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int): Boolean

    fun drawChild(canvas: Canvas, child: View, drawingTime: Long)

    fun computeScroll()

    fun onWindowFocusChanged(hasWindowFocus: Boolean)

    fun addView(child: View)
}
