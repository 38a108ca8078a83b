/*
 * An InputField that takes its views from SmallInputFieldViews. When useTextAutoSize is on, it
 * copies the field's text, or the label when the text is blank, into a separate autoSize text
 * view. It then gives the edit text the size that view ends up with. applyState writes that text,
 * and the watcher posts applyTextSize after each change. onSizeChanged sets the same text again so
 * the size is measured anew whenever the field resizes.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.view.isGone
import androidx.core.view.isInvisible

class SmallInputField @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InputField(context, attr, defStyleAttr) {

    private val views = SmallInputFieldViews(context, this)


    override fun createBinding(): InputFieldBinding = views

    private val autoSizeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            // Posting delays the read until the queued layout work has run, so autoSize.textSize
            // reflects the new text rather than the previous one.
            post { applyTextSize(s?.toString()) }
        }
    }

    override fun applyState(state: InputFieldState) {
        val binding = views.binding
        // Blank text falls back to the label, so for text " " the label is what gets measured.
        if (useTextAutoSize) binding.autoSize.text = state.text.takeIf { it.isNotBlank() } ?: state.label

        super.applyState(state)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val binding = views.binding
        if (useTextAutoSize) {
            // Invisible keeps the view in layout passes so it still measures and sizes its text
            // while hidden; when auto-size is off it is removed from layout with isGone.
            binding.autoSize.isInvisible = true
            binding.autoSize.addTextChangedListener(autoSizeWatcher)
        } else {
            binding.autoSize.isGone = true
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Setting the same text again makes the auto-size view measure itself for the new size.
        if (useTextAutoSize) views.binding.autoSize.text = views.binding.autoSize.text
    }

    // The input takes the auto-sized text size while there is text, otherwise keeps its own size.
    private fun applyTextSize(value: String?) {
        val binding = views.binding
        // For "12" the size comes from autoSize; for null or blank text the edit text's current
        // size is reapplied, leaving it unchanged.
        val size = binding.autoSize.textSize.takeIf { !value.isNullOrBlank() }
            ?: binding.editText.textSize

        binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
