/*
 * A button-shaped layout with a text label and a progress indicator. `text` reads and writes the
 * label's text, and `setInProgress` shows the indicator or removes it from the layout.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallavo.wallet.R
import app.ui.binding2.ProgressButtonBinding

class ProgressButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
    @AttrRes defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val binding: ProgressButtonBinding =
        ProgressButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * No backing field; the label view holds the value, and reading it returns its current text as
     * a `String`.
     */
    var text: String
        get() = binding.progressButtonText.text.toString()
        set(value) {
            binding.progressButtonText.text = value
        }

    init {
        // Runs after the View constructor has applied XML attributes, so it replaces any
        // background set in XML.
        setBackgroundResource(R.drawable.background_button_contained)
    }

    fun setInProgress(inProgress: Boolean) {
        // GONE, rather than INVISIBLE, also frees the indicator's space in the layout.
        binding.progress.visibility = if (inProgress) View.VISIBLE else View.GONE
    }
}
