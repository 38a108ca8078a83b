/*
 * Forwards watcher registration and text updates to the layout's inner EditText, asserting that it
 * exists, so a layout without one throws. setTextIfChanged skips equal text and leaves the cursor
 * at the end.
 */
package app.core.fragments

import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.addTextWatcher(textWatcher: TextWatcher) = editText!!.addTextChangedListener(textWatcher)

fun TextInputLayout.setTextIfChanged(newText: String) = with(editText!!) {
    if (text.toString() != newText) {
        setText(newText)
        setSelection(newText.length)
    }
}

fun TextInputLayout.removeTextWatcher(textWatcher: TextWatcher) = editText!!.removeTextChangedListener(textWatcher)
