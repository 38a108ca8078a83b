/*
 * A vertical NestedScrollView that gives up a gesture to its children once the finger has moved
 * sideways past the touch slop.
 */
package com.zallavo.presentation.fragments.evrovik

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

/**
 * Stops intercepting touches once a horizontal drag passes the touch slop, so horizontal children can scroll.
 */
class HorizontalScrollNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastX: Float = 0f
    private var intercepting: Boolean = false
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                intercepting = false
                lastX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                // lastX is set only on ACTION_DOWN, so deltaX is the total sideways distance since
                // the gesture began.
                val deltaX = (event.x - lastX)
                // Once set, intercepting stays true until the next ACTION_DOWN. With a slop of 16
                // px, a 20 px sideways drag makes every later move return false, so the child
                // keeps the gesture even if it turns vertical.
                if (intercepting || abs(deltaX) > touchSlop) {
                    intercepting = true
                    return false
                }
            }
        }
        // Down events and small moves still reach the parent logic, so vertical scrolling keeps
        // working.
        return super.onInterceptTouchEvent(event)
    }
}
