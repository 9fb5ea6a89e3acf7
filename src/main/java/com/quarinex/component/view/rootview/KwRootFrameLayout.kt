/*
 * Hosts a layout delegate and a tracking delegate and routes this root view's touch, layout,
 * drawing, scroll, focus and addView callbacks through them in list order. Touch callbacks stop at
 * the first delegate returning true, and the framework behaviour runs only if none did. In
 * onLayout the layout delegate may replace child placement, tracking is told afterwards, and
 * requestLayout calls made meanwhile are dropped.
 */
package com.quarinex.component.view.rootview

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class KwRootFrameLayout(context: Context) : FrameLayout(context) {
    /**
     * List order is dispatch order, so the layout delegate sees touch events before tracking and
     * can hide them from it.
     */
    private val delegates:MutableList<IKwRootViewDelegate> = mutableListOf()

    init {
        val layoutDelegate = KwLayoutViewDelegate(context, this)
        val trackDelegate = KwTrackViewDelegate(this)
        delegates.add(layoutDelegate)
        delegates.add(trackDelegate)
        delegates.forEach { it.init(context, null, 0) }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var handle = false;
        for (delegate in delegates) {
            // Once handle is true, the short-circuit skips all later delegates; e.g. if the layout
            // delegate consumes an event, tracking never sees it and super is not called.
            if (!handle && !delegate.dispatchTouchEvent(ev)) {
                continue
            }
            handle = true
        }
        return handle || super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var handle = false;
        for (delegate in delegates) {
            if (!handle && !delegate.onInterceptTouchEvent(ev)) {
                continue
            }
            handle = true
        }
        return handle || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var handle = false;
        for (delegate in delegates) {
            if (!handle && !delegate.onTouchEvent(event)) {
                continue
            }
            handle = true
        }
        return handle || super.onTouchEvent(event)
    }

    private var mInLayout = false
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        mInLayout = true
        val layoutDelegate = delegates.filterIsInstance(KwLayoutViewDelegate::class.java).firstOrNull()
        // Comparing with true makes a missing delegate or a false result fall back to the standard
        // FrameLayout placement.
        if (true != layoutDelegate?.onLayout(changed, left, top, right, bottom)) {
            super.onLayout(changed, left, top, right, bottom)
        }
        val trackDelegate = delegates.filterIsInstance(KwTrackViewDelegate::class.java).firstOrNull()
        trackDelegate?.onLayout(changed, left, top, right, bottom)
        mInLayout = false
    }

    override fun requestLayout() {
        // Requests raised by delegates or children while onLayout runs are ignored, so none is
        // scheduled from inside this pass.
        if (!mInLayout) {
            super.requestLayout()
        }
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val result = super.drawChild(canvas, child, drawingTime)
        for (delegate in delegates) {
            delegate.drawChild(canvas, child, drawingTime)
        }
        return result
    }

    override fun computeScroll() {
        for (delegate in delegates) {
            delegate.computeScroll()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        for (delegate in delegates) {
            delegate.onWindowFocusChanged(hasWindowFocus)
        }
    }

    override fun addView(child: View) {
        super.addView(child)
        for (delegate in delegates) {
            delegate.addView(child)
        }
    }
}
