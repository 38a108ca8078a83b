/*
 * Renders a fixed number of code cells over a text field: each edit of the field redraws every
 * cell and passes the whole text to changeListener. length and hideChars are read from XML
 * attributes in init and can be changed later, each change redrawing the cells. setText lets
 * callers fill the field with or without notifying changeListener.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.binding2.CodeCharBinding
import app.ui.binding2.CodeInputBinding
import ui.text.SimpleTextWatcher
import com.zallavo.wallet.R
import android.text.InputFilter

class CodeView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val binding = CodeInputBinding.inflate(LayoutInflater.from(context), this, true)

    private val changeWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            // Cells are redrawn before the listener runs, so a listener that inspects the cells
            // sees the new state.
            renderDigits(s)
            changeListener?.invoke(s.toString())
        }
    }

    var length: Int = 5
        set(value) {
            field = value
            with(binding.vFocusableArea) {
                // Only an existing LengthFilter is swapped for one with the new limit; other
                // filters stay in place.
                filters = filters.map { if (it is InputFilter.LengthFilter) InputFilter.LengthFilter(value) else it }.toTypedArray()
            }
            renderDigits(binding.vFocusableArea.text)
        }
    private var hideChars: Boolean = false
        set(value) {
            field = value
            renderDigits(binding.vFocusableArea.text)
        }

    private var highlightRed: Boolean = false
        set(value) {
            field = value
            renderDigits(binding.vFocusableArea.text)
        }

    var changeListener: ((String) -> Unit)? = null

    init {
        context.theme
            .obtainStyledAttributes(attrs, R.styleable.CodeView, 0, 0)
            .also { style ->
                try {
                    // Attribute indices within R.styleable.CodeView
                    length = style.getInteger(1, length)
                    hideChars = style.getBoolean(0, hideChars)
                } finally {
                    style.recycle()
                }
            }
        binding.vFocusableArea.addTextChangedListener(changeWatcher)
        // Draws the empty cells before any text arrives.
        renderDigits(null)
    }

    private fun renderDigits(codeInputText: Editable?) {
        val textColor = ContextCompat.getColor(context, if (highlightRed) R.color.error else R.color.on_surface_primary)
        val backgroundOval = ContextCompat.getDrawable(context, if (highlightRed) R.drawable.background_error_oval else R.drawable.background_gray_suit_oval)
        binding.vChars.removeAllViews()
        // All cells are rebuilt from scratch on each call. With length 5 and text "12", cells 0
        // and 1 show their digit (or the masked oval when hideChars is set) and cells 2 to 4 show
        // the empty oval; characters past length get no cell.
        for (index in 0 until length) {
            val charBinding = CodeCharBinding.inflate(LayoutInflater.from(context), binding.vChars, false)
            val char = codeInputText?.getOrNull(index)?.toString()
            with(charBinding.charText) {
                isVisible = char != null && !hideChars
                text = char
                setTextColor(textColor)
            }
            with(charBinding.noChar) {
                isVisible = char == null
                background = backgroundOval
            }
            with(charBinding.unknownChar) {
                isVisible = char != null && hideChars
                background = backgroundOval
            }
            binding.vChars.addView(charBinding.root)
        }
    }

    fun setText(text: String, notifyListener: Boolean) {
        with(binding.vFocusableArea) {
            if (notifyListener) {
                setText(text)
            } else {
                // The listener is cleared around setText, so the watcher still redraws the cells
                // but skips the callback; identical text is not set again at all.
                if (getText()?.toString() != text) {
                    val listenerBackup = changeListener
                    changeListener = null
                    setText(text)
                    changeListener = listenerBackup
                }
            }
        }
    }

    companion object
}
