package app.ui.util

import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import kotlin.math.abs

/**
 * A [TextWatcher] that ignores changes that occur too rapidly.
 *
 * @param minimumIntervalMillis The minimum interval (in milliseconds) between text change events.
 */
internal abstract class DebouncedTextWatcher(
    private val minimumIntervalMillis: Long
) : TextWatcher {

    private var lastEventTime: Long? = null

    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) = Unit

    override fun onTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) = Unit

    override fun afterTextChanged(
        text: Editable?
    ) {
        val lastTime = lastEventTime
        val currentTime = SystemClock.uptimeMillis()
        // Updated on every change, even suppressed ones. A burst of changes each closer than the
        // interval yields only its first event, and its last change is never delivered.
        lastEventTime = currentTime

        // The first change always passes. A gap exactly equal to the interval is dropped.
        if (lastTime == null || abs(currentTime - lastTime) > minimumIntervalMillis) {
            onDebouncedTextChanged(text)
        }
    }

    /**
     * Called when the text changes, but only if sufficient time has passed
     * since the last event.
     *
     * @param text The [Editable] that represents the current text.
     */
    abstract fun onDebouncedTextChanged(
        text: Editable?
    )
}
