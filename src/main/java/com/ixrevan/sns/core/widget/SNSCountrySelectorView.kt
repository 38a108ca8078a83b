/*
 * Horizontal field made of a flag icon and an auto-complete editor that fills the remaining width.
 * Both are public, so the screen sets the flag, the adapter and the text itself.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView

/** A country field: the chosen country's flag, then the country's name typed with suggestions. */
class SNSCountrySelectorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val leftIcon = AppCompatImageView(context)

    val editor = AppCompatAutoCompleteTextView(context).apply {
        setSingleLine()
        imeOptions = EditorInfo.IME_ACTION_DONE
        // Suggestions appear after the first typed character, and the keyboard shows Done for the
        // single-line input.
        threshold = 1
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(leftIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(editor, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
}
