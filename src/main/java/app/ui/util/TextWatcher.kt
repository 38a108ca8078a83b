/*
 * Turns action into a text watcher that forwards a change only when more than 20 ms have passed
 * since the previous change.
 */
package app.ui.util

import android.text.Editable

internal inline fun debounceTextChanges(
    minimumIntervalMillis: Long = 20L,
    crossinline action: (Editable?) -> Unit
) = object : DebouncedTextWatcher(minimumIntervalMillis) {

    override fun onDebouncedTextChanged(
        text: Editable?
    ) = action(text)
}
