package com.quarinex.component.view.rootview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * The layout concern of a page root: it leaves touches and child layout to the root
 * (FrameLayout), so a page hosted in KwRootFrameLayout lays out and handles touches as in a
 * plain FrameLayout; the track delegate comes after it.
 */
@Suppress("UNUSED_PARAMETER")
class KwLayoutViewDelegate(context: Context, root: ViewGroup) : IKwRootViewDelegate {

    override fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean = false

    /**
     * False: the root's FrameLayout positions the children.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int): Boolean = false

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long) {
    }

    override fun computeScroll() {
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
    }

    override fun addView(child: View) {
    }
}
