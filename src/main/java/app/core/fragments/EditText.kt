/*
 * Replaces the text only when it differs, so equal text doesn't re-trigger text watchers. After a
 * replacement, the cursor moves to the end.
 */
package app.core.fragments

import android.widget.EditText

fun EditText.setTextIfChanged(newText: String) {
    if (text.toString() != newText) {
        setText(newText)
        setSelection(newText.length)
    }
}
