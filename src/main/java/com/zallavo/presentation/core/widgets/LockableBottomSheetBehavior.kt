/*
 * A bottom-sheet behavior that can be locked against dragging and that sets its peek height later,
 * on the main thread. Each touch and nested-scroll override sends the event to the superclass only
 * while `draggable` is true, so `setDragEnabled(false)` freezes the sheet where it is. Peek
 * heights pass through a main-looper handler, which keeps only the most recent pending height.
 * After a state restore, the remembered callback is told the restored state. Detaching from the
 * layout params drops any height still waiting to be applied.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
    /**
     * Queue for the delayed `super.setPeekHeight` calls; `setPeekHeight` and
     * `onDetachedFromLayoutParams` both clear it.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    // Still false while the superclass constructor runs, before this class's fields are set.
    private var constructed = true
    /**
     * Stays null until the first positive height arrives after construction, then holds the last
     * height queued, so a repeat of the same value is skipped.
     */
    private var lastPeekHeight: Int? = null
    /**
     * Read on every touch and nested-scroll call, so a change takes effect with the next event and
     * does not move the sheet by itself.
     */
    private var draggable = true
    /**
     * Only the most recently added callback is kept, and only for the replay in
     * `onRestoreInstanceState`.
     */
    private var callback: BottomSheetCallback? = null

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // Repeated or non-positive heights are ignored; a new height is applied on the next main-loop pass
    override fun setPeekHeight(peekHeight: Int) {
        // If the superclass constructor calls this, `handler` has no value yet, so a positive
        // height is applied at once rather than posted.
        if (!constructed) {
            if (peekHeight > 0) super.setPeekHeight(peekHeight)
            return
        }
        // For example, calls with 100, 100 and then 200 queue 100, ignore the second 100, then
        // cancel the pending 100 and queue 200.
        if (lastPeekHeight == null || lastPeekHeight != peekHeight) {
            if (peekHeight > 0) {
                lastPeekHeight = peekHeight
                // Drops any height that is still waiting, so only the newest one reaches the
                // superclass.
                handler.removeCallbacksAndMessages(null)
                handler.post { super.setPeekHeight(peekHeight) }
            }
        }
    }

    override fun addBottomSheetCallback(callback: BottomSheetCallback) {
        this.callback = callback
        super.addBottomSheetCallback(callback)
    }

    override fun removeBottomSheetCallback(callback: BottomSheetCallback) {
        // Clears the stored callback whichever callback is passed, even one other than the stored
        // one.
        this.callback = null
        super.removeBottomSheetCallback(callback)
    }

    fun setDragEnabled(draggable: Boolean) {
        this.draggable = draggable
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // Returning false leaves the gesture to the sheet's children, so the sheet neither
        // intercepts nor drags.
        return if (draggable) super.onInterceptTouchEvent(parent, child, event) else false
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return if (draggable) super.onTouchEvent(parent, child, event) else false
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // While locked, `consumed` is left untouched, so the nested child keeps the whole scroll
        // distance.
        if (draggable) super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return if (draggable) super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY) else false
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Refusing the nested scroll here means that no more nested callbacks for that gesture
        // reach this behavior.
        return if (draggable) {
            super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
        } else false
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        if (draggable) super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

    override fun onRestoreInstanceState(parent: CoordinatorLayout, child: V, savedState: Parcelable) {
        super.onRestoreInstanceState(parent, child, savedState)
        // Tells the listener about the restored `state`, so it can match the sheet after
        // recreation.
        callback?.onStateChanged(child, state)
    }

    override fun onDetachedFromLayoutParams() {
        // Stops a queued peek height from running once the behavior is detached from its view.
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromLayoutParams()
    }
}
