package app.ui.util

import android.os.SystemClock
import android.view.View
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

/**
 * A [View.OnClickListener] that ignores clicks that occur too rapidly.
 *
 * @param minimumIntervalMillis The minimum interval (in milliseconds) between click events.
 */
internal abstract class DebouncedClickListener(
    private val minimumIntervalMillis: Long
) : View.OnClickListener {

    /**
     * Keyed by view id, so views that share this listener and an id, including View.NO_ID, share
     * one time window.
     */
    private val lastClickTimes = ConcurrentHashMap<Int, Long>()

    override fun onClick(
        clickedView: View
    ) {
        val viewId = clickedView.id
        val lastClickTime = lastClickTimes[viewId]
        val currentClickTime = SystemClock.uptimeMillis()

        if (lastClickTime == null || abs(currentClickTime - lastClickTime) > minimumIntervalMillis) {
            // Only accepted clicks record a time. With 500 ms, a click 600 ms after an accepted
            // one passes even if ignored clicks came between.
            lastClickTimes[viewId] = currentClickTime
            onDebouncedClick(clickedView)
        }
    }

    /**
     * Called when a click event occurs, but only if sufficient time has passed
     * since the last event for a view with the same id.
     *
     * @param view The [View] that was clicked.
     */
    abstract fun onDebouncedClick(
        view: View?
    )
}
