/*
 * Moves accessibility focus to a view after a delay, but only while at least one accessibility
 * service is enabled. It sends a view-focused accessibility event and then requests focus from
 * touch.
 */
package app.util2

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

internal fun Context.isAccessibilityServiceEnabled(): Boolean {
    val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // FEEDBACK_ALL_MASK matches services of every feedback type, so any enabled service counts.
    val enList = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
    return enList.isNotEmpty()
}

/**
 * Does nothing when no service is enabled. The delay is in milliseconds, as postDelayed expects.
 */
internal fun View.requestFocusDelayed(context: Context, eventDelay: Long) {
    if (context.isAccessibilityServiceEnabled()) {
        this.postDelayed({
            this.sendFocusEvent()
        }, eventDelay)
    }
}

private fun View.sendFocusEvent() {
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    requestFocusFromTouch()
}
