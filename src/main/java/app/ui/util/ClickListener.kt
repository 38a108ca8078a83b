/*
 * Turns action into a click listener that skips clicks within 500 ms of the last accepted one on
 * the same view id.
 */
package app.ui.util

import android.view.View

internal inline fun debounceClick(
    minimumIntervalMillis: Long = 500L,
    crossinline action: () -> Unit
) = object : DebouncedClickListener(minimumIntervalMillis) {

    override fun onDebouncedClick(
        view: View?
    ) = action()
}
