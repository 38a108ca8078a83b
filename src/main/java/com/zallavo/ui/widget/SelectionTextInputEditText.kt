/*
 * Material text input that reports selection changes through a callback and, on one manufacturer,
 * keeps reusing a single input connection while it has focus. The cache holds the connection
 * weakly and is cleared when focus is lost, so the next focus builds a fresh connection.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.google.android.material.textfield.TextInputEditText
import com.zallavo.wallet.R
import java.lang.ref.WeakReference

class SelectionTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyle) {

    var selectionChanged: ((Int, Int) -> Unit)? = null
    /**
     * Held weakly, so a collected connection reads as null and is rebuilt.
     */
    private var cachedConnection = WeakReference<InputConnection?>(null)
    private val manufacturer = Build.MANUFACTURER
    /**
     * Input type recorded when the cached connection was created; it is copied back into outAttrs
     * when the cache is reused.
     */
    private var lastInputType: Int? = null

    // On Samsung devices the input connection is reused while the view keeps focus
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        return if (manufacturer.startsWith("samsung", ignoreCase = true)) {
            cachedConnection.get().also {
                lastInputType?.let { inputType -> outAttrs.inputType = inputType }
            }
                ?: super.onCreateInputConnection(outAttrs)
                    .also {
                        cachedConnection = WeakReference(it)
                        lastInputType = outAttrs.inputType
                    }
        } else {
            super.onCreateInputConnection(outAttrs)
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)

        if (!focused) {
            // The next onCreateInputConnection call then creates and caches a new connection.
            cachedConnection = WeakReference(null)
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        selectionChanged?.invoke(selStart, selEnd)
    }
}
