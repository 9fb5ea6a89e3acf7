/*
 * Feeds the root view's touch, layout and window-focus events to the tracking module, passing the
 * root and the module's exposure trigger along; every other root callback does nothing here. The
 * module and trigger are both looked up lazily on first use.
 */
package com.quarinex.component.view.rootview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.function.statisticsnew.IKwExposureTrigger
import com.quarinex.component.function.statisticsnew.IKwTrackModule

class KwTrackViewDelegate(root: ViewGroup) : IKwRootViewDelegate {

    private val rootView: ViewGroup = root

    // 获取ModuleTracker的实例
    private val trackModule: IKwTrackModule? by lazy { KWInternal.getInstance().getModuleTracker() }
    /**
     * Lazy keeps its first result, so a null module or trigger stays null for this delegate's
     * lifetime.
     */
    private val exposureTrigger: IKwExposureTrigger? by lazy { trackModule?.getExposureTrigger() }

    override fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    }

    /**
     * Gives false when no module exists; a true result makes the root skip later delegates and
     * super.dispatchTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 轨迹追踪
        return trackModule?.trackTouchEvent(exposureTrigger, rootView, ev) ?: false
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long) {
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ): Boolean {
        // 轨迹追踪
        trackModule?.trackLayout(exposureTrigger, rootView, changed, left, top, right, bottom)
        // False reports no custom placement; the root calls this after its own layout and ignores
        // the value.
        return false
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        trackModule?.trackWindowFocusChanged(exposureTrigger, rootView, hasWindowFocus)
    }

    override fun addView(child: View) {
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun computeScroll() {
    }
}
