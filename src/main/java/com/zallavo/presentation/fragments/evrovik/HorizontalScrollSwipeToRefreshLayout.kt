/*
 * Lets horizontal drags pass through to child views inside a SwipeRefreshLayout. The down event
 * records x. Once a move passes the touch slop horizontally, interception is refused for the rest
 * of the gesture; every other case defers to SwipeRefreshLayout.
 */
package com.zallavo.presentation.fragments.evrovik

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlin.math.abs

class HorizontalScrollSwipeToRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var isHorizontalScroll = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                isHorizontalScroll = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Only x is compared. With a slop of 8 px, moving from 100 to 109 gives 9 > 8, and
                // the flag keeps later moves uncaught until the next down event.
                if (isHorizontalScroll || abs(event.x - startX) > touchSlop) {
                    isHorizontalScroll = true
                    return false // don’t intercept horizontal scroll
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
